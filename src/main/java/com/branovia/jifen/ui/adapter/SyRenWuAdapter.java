/*
 * Fills a list of task categories from ClassifiesBean items. Each row's rl_1 container gets one of
 * three background shapes by position, and its title, short description and icon come from the
 * bean. Taps on rl_1 go through BaseQuickAdapter's child-click callback rather than a listener set
 * here. The category named 邀请好友 has its visibility taken from IdsUtils.getBoolean for the isInvite
 * key; every other category is always shown.
 */
package com.branovia.jifen.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.RenwuFeiLeiBean;
import com.branovia.jifen.utils.IdsUtils;

import java.util.List;

public class SyRenWuAdapter extends BaseQuickAdapter{

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillClassify(helper, (RenwuFeiLeiBean.DataBean.ClassifiesBean) item);
    }

    public SyRenWuAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void fillClassify(BaseViewHolder helper, RenwuFeiLeiBean.DataBean.ClassifiesBean item){



        // Positions cycle in sixes with two rows per shape: 0-1 get shape_item_1, 2-3 get
        // shape_item_2, 4-5 get shape_item_3. Position 8 (8 % 6 = 2) therefore gets shape_item_2.
        if (helper.getAdapterPosition() % 6 == 0 || helper.getAdapterPosition() % 6 == 1) {

            helper.setBackgroundRes(R.id.rl_1, R.drawable.shape_item_1);


        } else if (helper.getAdapterPosition() % 6 == 2 || helper.getAdapterPosition() % 6 == 3) {

            helper. setBackgroundRes(R.id.rl_1, R.drawable.shape_item_2);


        } else if (helper.getAdapterPosition() % 6 == 4 || helper.getAdapterPosition() % 6 == 5) {

            helper.setBackgroundRes(R.id.rl_1, R.drawable.shape_item_3);


        }
        // name must not be null, since equals is called on it.
        if(item.name.equals("邀请好友")){
            helper.setVisible(R.id.rl_1,IdsUtils.getBoolean("isInvite",true));
        }else{
            helper.setVisible(R.id.rl_1,true);
        }

        helper.setText(R.id.tv_title, item.name);

        helper.setText(R.id.tv_jiajie, item.description);

        Glide.with(mContext).load(item.iconImg).into((ImageView) helper.getView(R.id.iv_img));


        // Registers rl_1 so taps reach the adapter's item-child click listener, whoever sets it.
        helper.addOnClickListener(R.id.rl_1);


    }









}

/*
 * Shows invited friends as rows holding a name and three amounts, using one item layout supplied
 * by the caller. convert delegates to bindFriend, which stripes the rows and writes the nickname
 * along with yesterday's, today's and total amounts.
 */
package com.branovia.jifen.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.InviteFriend;

import java.util.List;

public class FriendsAdapter extends BaseQuickAdapter<InviteFriend.DataBean.InvitersBean> {

    /**
     * @param layoutResId The layout resource id of each item.
     */
    public FriendsAdapter(@LayoutRes int layoutResId, @Nullable List<InviteFriend.DataBean.InvitersBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, InviteFriend.DataBean.InvitersBean inviters) {
        bindFriend(helper, inviters);
    }

    protected void bindFriend(BaseViewHolder holder, InviteFriend.DataBean.InvitersBean inviters) {

        // Rows alternate by adapter position: even positions such as 0 and 2 get light grey
        // 0xfff2f2f2, and odd positions get opaque white. Both branches set a color, so a recycled
        // row never keeps the other stripe.
        if (holder.getAdapterPosition()%2 == 0) {
            holder.setBackgroundColor(R.id.ll_content, 0xfff2f2f2);
        } else {
            holder.setBackgroundColor(R.id.ll_content, 0xffffffff);
        }

        // All four text colors are reset to the same dark grey on each bind, so a recycled row
        // shows this color whatever was set on it before.
        holder.setTextColor(R.id.tv_name, 0xff333333);
        holder.setTextColor(R.id.tv_yestoday, 0xff333333);
        holder.setTextColor(R.id.tv_today, 0xff333333);
        holder.setTextColor(R.id.tv_count, 0xff333333);
        holder.setText(R.id.tv_name, inviters.getNickname());
        holder.setText(R.id.tv_yestoday, inviters.getYesterdayMoney());
        holder.setText(R.id.tv_today, inviters.getTodayMoney());
        holder.setText(R.id.tv_count, inviters.getAllMoney());
    }
}

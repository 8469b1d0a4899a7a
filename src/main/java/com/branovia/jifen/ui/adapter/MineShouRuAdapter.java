/*
 * Fills each row of a BaseQuickAdapter list from a MineCzBean.DataBean record. It sets the
 * description and date text, then the amount, coloured text_f5 when type is "0" and text_f2
 * otherwise.
 */
package com.branovia.jifen.ui.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.MineCzBean;

import java.util.List;

public class MineShouRuAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items arrive as Object because the adapter is raw, so a list element of any other type
        // fails this cast.
        fillRecord(helper, (MineCzBean.DataBean) item);
    }

    public MineShouRuAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void fillRecord(BaseViewHolder helper, MineCzBean.DataBean item){

        helper.setText(R.id.tv_xmming, item.detail);

        helper.setText(R.id.tv_shijin, item.date);

        // type must not be null, since equals is called on it.
        if (item.type.equals("0")) {

            helper.setTextColor(R.id.tv_shuzhi, mContext.getResources().getColor(R.color.text_f5));
        } else {
            helper.setTextColor(R.id.tv_shuzhi, mContext.getResources().getColor(R.color.text_f2));
        }

        helper.setText(R.id.tv_shuzhi, item.num);

    }


}

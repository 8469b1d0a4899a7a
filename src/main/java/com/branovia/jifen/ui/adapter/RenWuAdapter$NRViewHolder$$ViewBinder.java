/*
 * Looks up the single text view tv_ZhWen for a RenWuAdapter.NRViewHolder and stores it in tvZhWen;
 * unbind releases it by setting the field to null.
 */
package com.branovia.jifen.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.branovia.jifen.R;

public class RenWuAdapter$NRViewHolder$$ViewBinder<T extends RenWuAdapter.NRViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tvZhWen = finder.castView((View) finder.findRequiredView(source, R.id.tv_ZhWen, "field 'tvZhWen'"),R.id.tv_ZhWen, "field 'tvZhWen'");
      }

    @Override
    public void unbind(T target) {
        target.tvZhWen = null;
       }
}

/*
 * Binds the two views of a RenWuAdapter.ButtonViewHolder, the button text tvBton and the container
 * rl_1, by looking up their ids and casting them into the holder. unbind sets both fields back to
 * null.
 */
package com.branovia.jifen.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.branovia.jifen.R;

public class RenWuAdapter$ButtonViewHolder$$ViewBinder<T extends RenWuAdapter.ButtonViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.tvBton = finder.castView((View) finder.findRequiredView(source, R.id.tv_bton, "field 'tvBton'"),R.id.tv_bton, "field 'tvBton'");
        target.rl_1 = finder.castView((View) finder.findRequiredView(source, R.id.rl_1, "field 'rl_1'"), R.id.rl_1, "field 'rl_1'");
    }

    @Override
    public void unbind(T target) {
        target.tvBton = null;
        target.rl_1 = null;
    }
}

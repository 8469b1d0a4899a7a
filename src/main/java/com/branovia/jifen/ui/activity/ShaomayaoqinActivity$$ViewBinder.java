/*
 * Binds ShaomayaoqinActivity's back icon, with its clicks routed through a debouncing listener to
 * onViewClicked, and the QR image view. unbind nulls both fields.
 */
package com.branovia.jifen.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovia.jifen.R;

public class ShaomayaoqinActivity$$ViewBinder<T extends ShaomayaoqinActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if iv_back is missing from the inflated layout. The same applies to
    // image below.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImage = finder.castView(finder.findRequiredView(source, R.id.image, "field 'mImage'"), R.id.image, "field 'mImage'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.mImage = null;
  }
}

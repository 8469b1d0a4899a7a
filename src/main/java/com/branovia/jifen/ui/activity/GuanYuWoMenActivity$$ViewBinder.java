/*
 * Wires the about screen's views. The back icon gets its field plus a click handler that calls
 * onViewClicked, the version label gets its field, and unbind clears both fields.
 */
package com.branovia.jifen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovia.jifen.R;

public class GuanYuWoMenActivity$$ViewBinder<T extends GuanYuWoMenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_banben, "field 'tvBanben'");
    target.tvBanben = finder.castView(view, R.id.tv_banben, "field 'tvBanben'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvBanben = null;
  }
}

/*
 * Binds the back icon, close icon and title of the cached web screen and routes both icons to
 * onViewClicked. The WebView and error layout are not bound here. The activity looks them up
 * itself after bind.
 */
package com.branovia.jifen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovia.jifen.R;

public class WebdkActivity$$ViewBinder<T extends WebdkActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout has no view with the id, so the
    // layout must contain iv_back, iv_finsh and tv_title.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debounced listener passes the clicked view to onViewClicked, which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_finsh, "field 'ivFinsh' and method 'onViewClicked'");
    target.ivFinsh = finder.castView(view, R.id.iv_finsh, "field 'ivFinsh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  /**
   * Clears only the three fields bind set, and leaves the manually found WebView and error layout
   * alone.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.ivFinsh = null;
    target.tvTitle = null;
  }
}

/*
 * Binds the web screen's views to the target activity's fields and sends clicks on the back icon,
 * the retry text and the close icon to one shared onClick. bind has to run before the activity
 * uses any of these fields. unbind nulls each field bind assigned.
 */
package com.branovia.jifen.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovia.jifen.R;

/**
 * The type parameter lets subclasses of the activity reuse this binder. Every view is found by id,
 * cast to its field's type and assigned on the target.
 */
public class Web2Activity$$ViewBinder<T extends Web2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, if the layout lacks this id, so the
    // inflated layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.webViewId, "field 'webView'");
    target.webView = finder.castView(view, R.id.webViewId, "field 'webView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The debounced listener passes the clicked view to target.onClick, which tells the three
    // clickable views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_cxlianjie, "field 'tvCxlianjie' and method 'onClick'");
    target.tvCxlianjie = finder.castView(view, R.id.tv_cxlianjie, "field 'tvCxlianjie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.lla_cxlj, "field 'llaCxlj'");
    target.llaCxlj = finder.castView(view, R.id.lla_cxlj, "field 'llaCxlj'");
    view = finder.findRequiredView(source, R.id.iv_finsh, "field 'ivFinsh' and method 'onClick'");
    target.ivFinsh = finder.castView(view, R.id.iv_finsh, "field 'ivFinsh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nulls every field set in bind so the activity no longer holds its views once unbound.
   */
  @Override public void unbind(T target) {
    target.webView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvCxlianjie = null;
    target.llaCxlj = null;
    target.ivFinsh = null;
  }
}

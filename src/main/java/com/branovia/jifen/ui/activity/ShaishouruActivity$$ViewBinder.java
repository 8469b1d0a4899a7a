/*
 * Binds ShaishouruActivity's views to its fields and routes clicks on the back icon and the share
 * text to onViewClicked. unbind nulls the same fields. Every id is looked up as required, so the
 * layout must contain all of them.
 */
package com.branovia.jifen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovia.jifen.R;

public class ShaishouruActivity$$ViewBinder<T extends ShaishouruActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The same found view is cast into the field and given a debouncing listener, so rapid repeat
   * taps on back or share produce one call to onViewClicked.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mImage later receives the QR bitmap built in the activity's initView.
    target.mImage = finder.castView(finder.findRequiredView(source, R.id.image, "field 'mImage'"), R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.tv_shaisr, "field 'tvShaisr' and method 'onViewClicked'");
    target.tvShaisr = finder.castView(view, R.id.tv_shaisr, "field 'tvShaisr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Layout ids rl_4 and rl_2 map to fields rl4 and rl2. The activity anchors the share popup on
    // rl4 and captures rl2 as the screenshot, so renaming either id affects both.
    target.rl4 = finder.castView(finder.findRequiredView(source, R.id.rl_4, "field 'rl4'"), R.id.rl_4, "field 'rl4'");
    target.rl2 = finder.castView(finder.findRequiredView(source, R.id.rl_2, "field 'rl2'"), R.id.rl_2, "field 'rl2'");
    target.ivHead = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvShourushu = finder.castView(finder.findRequiredView(source, R.id.tv_shourushu, "field 'tvShourushu'"), R.id.tv_shourushu, "field 'tvShourushu'");
  }

  /**
   * Clears every field bound above so the activity no longer references its views. Any field added
   * to bind must be nulled here too.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.mImage = null;
    target.tvShaisr = null;
    target.rl4 = null;
    target.rl2 = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvShourushu = null;
  }
}

/*
 * Connects FeedbackActivity's annotated fields and its click handler to the views of the inflated
 * layout. bind finds each view by id and casts it into the matching field on the target. It also
 * attaches debounced listeners that forward back and send taps to target.onClick. unbind sets the
 * four fields back to null.
 */
package com.branovia.jifen.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovia.jifen.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the description string, when the id is absent, so the layout
    // must contain every view listed here.
    view = finder.findRequiredView(source, R.id.rcl_feedback, "field 'rclFeedback'");
    target.rclFeedback = finder.castView(view, R.id.rcl_feedback, "field 'rclFeedback'");
    view = finder.findRequiredView(source, R.id.edt_opinion, "field 'edtOpinion'");
    target.edtOpinion = finder.castView(view, R.id.edt_opinion, "field 'edtOpinion'");
    view = finder.findRequiredView(source, R.id.rcl_pick, "field 'rclPick'");
    target.rclPick = finder.castView(view, R.id.rcl_pick, "field 'rclPick'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    // The back and send views are wired only to onClick and are not kept in fields;
    // DebouncingOnClickListener drops rapid repeat taps before doClick runs.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_send, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.rclFeedback = null;
    target.edtOpinion = null;
    target.rclPick = null;
    target.edtPhone = null;
  }
}

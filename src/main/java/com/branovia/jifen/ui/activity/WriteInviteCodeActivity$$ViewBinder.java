/*
 * Binds the back icon, invite-code field and next button of WriteInviteCodeActivity, and sends the
 * two buttons' clicks to its onClick through debouncing listeners. unbind nulls the same three
 * fields. A lookup fails with its description string if the id is missing from the layout.
 */
package com.branovia.jifen.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.branovia.jifen.R;

public class WriteInviteCodeActivity$$ViewBinder<T extends com.branovia.jifen.ui.activity.WriteInviteCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    // The invite-code field gets no listener; it is only read when next is tapped.
    target.etInviteCode = finder.castView(finder.findRequiredView(source, R.id.et_invite_code, "field 'etInviteCode'"), R.id.et_invite_code, "field 'etInviteCode'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onClick'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.etInviteCode = null;
    target.tvNext = null;
  }
}

/*
 * Binds the nine views of WithdrawCashActivity by resource id and sends clicks on the back icon,
 * amount field, save button and finish button to the activity's onClick. bind must run after the
 * layout is set, because findRequiredView fails when an id is missing from it. unbind clears
 * exactly the fields bind assigned, so the activity no longer holds those views.
 */
package com.branovia.jifen.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.branovia.jifen.R;

public class WithdrawCashActivity$$ViewBinder<T extends com.branovia.jifen.ui.activity.WithdrawCashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is looked up once and reused for both the field cast and the click listener; the
    // description string appears only in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // DebouncingOnClickListener forwards to target.onClick but drops clicks that arrive right
    // after one was handled, so a quick double tap produces a single call.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    // Views with no click binding are looked up and cast inline and get no listener.
    target.tvAccount = finder.castView(finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'"), R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.et_num, "field 'etNum' and method 'onClick'");
    target.etNum = finder.castView(view, R.id.et_num, "field 'etNum'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    target.keyboardView = finder.castView(finder.findRequiredView(source, R.id.keyboard_view, "field 'keyboardView'"), R.id.keyboard_view, "field 'keyboardView'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onClick'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    target.llControl = finder.castView(finder.findRequiredView(source, R.id.ll_control, "field 'llControl'"), R.id.ll_control, "field 'llControl'");
    target.llControl2 = finder.castView(finder.findRequiredView(source, R.id.ll_control2, "field 'llControl2'"), R.id.ll_control2, "field 'llControl2'");
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
  }

  /**
   * Only the fields are cleared; listeners already set on the views stay attached to them.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvAccount = null;
    target.etNum = null;
    target.tvSave = null;
    target.keyboardView = null;
    target.tvFinish = null;
    target.llControl = null;
    target.llControl2 = null;
    target.tvMoney = null;
  }
}

/*
 * Wires ForgetPasswdActivity's thirteen annotated fields to views in its layout and routes taps on
 * four of them to the activity's onClick. bind looks up each id and casts the view into the
 * target's field. For the back icon, the get-code text, the show-password icon and the submit
 * button, it also installs a debounced listener that forwards the tapped view. unbind sets every
 * field back to null.
 */
package com.branovia.jifen.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovia.jifen.R;

public class ForgetPasswdActivity$$ViewBinder<T extends ForgetPasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each of these four views is both stored and given a listener, so the view found once serves
    // for the field and for setOnClickListener.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // The tapped view is passed on, and onClick switches on its id to tell the four controls
          // apart.
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'");
    target.edtCode = finder.castView(view, R.id.edt_code, "field 'edtCode'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onClick'");
    target.tvGetcode = finder.castView(view, R.id.tv_getcode, "field 'tvGetcode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.edt_passwd, "field 'edtPasswd'");
    target.edtPasswd = finder.castView(view, R.id.edt_passwd, "field 'edtPasswd'");
    view = finder.findRequiredView(source, R.id.iv_show, "field 'ivShow' and method 'onClick'");
    target.ivShow = finder.castView(view, R.id.iv_show, "field 'ivShow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'onClick'");
    target.btnRegist = finder.castView(view, R.id.btn_regist, "field 'btnRegist'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // Views from both the code-reset panel and the change-password panel are required, even though
    // only one panel is visible in each mode, so the layout must hold all of them; a missing id
    // makes findRequiredView fail.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_control, "field 'llControl'");
    target.llControl = finder.castView(view, R.id.ll_control, "field 'llControl'");
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.et_new_repwd, "field 'etNewRepwd'");
    target.etNewRepwd = finder.castView(view, R.id.et_new_repwd, "field 'etNewRepwd'");
    view = finder.findRequiredView(source, R.id.ll_control2, "field 'llControl2'");
    target.llControl2 = finder.castView(view, R.id.ll_control2, "field 'llControl2'");
  }

  /**
   * Only the fields are cleared; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.edtPhone = null;
    target.edtCode = null;
    target.tvGetcode = null;
    target.edtPasswd = null;
    target.ivShow = null;
    target.btnRegist = null;
    target.tvTitle = null;
    target.llControl = null;
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etNewRepwd = null;
    target.llControl2 = null;
  }
}

/*
 * Binds SetPayPwdActivity's layout views into its fields and sends clicks on the back icon, the
 * code entry view and the save text to the activity's single onClick handler. unbind later clears
 * the same fields. Every lookup uses findRequiredView, which throws when an id is absent from the
 * inflated view tree, so the layout must contain all nine ids.
 */
package com.branovia.jifen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovia.jifen.R;
import com.branovia.jifen.ui.widget.codeView.CodeView;
import com.branovia.jifen.ui.widget.codeView.KeyboardView;

public class SetPayPwdActivity$$ViewBinder<T extends SetPayPwdActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * For each clickable view, the widget found once is both cast into the field and given the
   * listener, so the field and the click target are always the same object.
   * DebouncingOnClickListener suppresses rapid repeat clicks before calling target.onClick.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click method are found and cast in one expression. castView checks the view
    // against the field's declared type, and the description string names the field in the error
    // if the cast fails.
    target.ivHead = finder.castView(finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'"), R.id.iv_head, "field 'ivHead'");
    target.tvBand = finder.castView(finder.findRequiredView(source, R.id.tv_band, "field 'tvBand'"), R.id.tv_band, "field 'tvBand'");
    view = finder.findRequiredView(source, R.id.password_view, "field 'passwordView' and method 'onClick'");
    target.passwordView = finder.castView(view, R.id.password_view, "field 'passwordView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.keyboardView = finder.castView(finder.findRequiredView(source, R.id.keyboard_view, "field 'keyboardView'"), R.id.keyboard_view, "field 'keyboardView'");
    target.rl1 = finder.castView(finder.findRequiredView(source, R.id.rl1, "field 'rl1'"), R.id.rl1, "field 'rl1'");
    target.tvWarn = finder.castView(finder.findRequiredView(source, R.id.tv_warn, "field 'tvWarn'"), R.id.tv_warn, "field 'tvWarn'");
    target.rl2 = finder.castView(finder.findRequiredView(source, R.id.rl2, "field 'rl2'"), R.id.rl2, "field 'rl2'");
  }

  /**
   * Nulls every field that bind assigned, so the activity stops holding view references after
   * unbinding. Any field added to bind should be cleared here as well.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.ivHead = null;
    target.tvBand = null;
    target.passwordView = null;
    target.tvSave = null;
    target.keyboardView = null;
    target.rl1 = null;
    target.tvWarn = null;
    target.rl2 = null;
  }
}

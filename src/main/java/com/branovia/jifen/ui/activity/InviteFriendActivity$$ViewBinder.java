/*
 * Wires the invite-friends views into the fields of an InviteFriendActivity instance and later
 * releases them. bind looks up each view id in source through the finder, casts it to the field's
 * type and stores it on target. Three of those views (iv_back, tv_invite and tv_intro) also get a
 * click listener that forwards to target.onClick. unbind clears the same 28 fields, so it has to
 * run after bind, and the field lists in both methods must match the activity's @Bind fields.
 */
package com.branovia.jifen.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.branovia.jifen.R;

/**
 * The type parameter lets one binder fill InviteFriendActivity or a subclass of it. Every write
 * goes through fields declared on InviteFriendActivity, which are package-visible, so this class
 * has to stay in the same package.
 */
public class InviteFriendActivity$$ViewBinder<T extends com.branovia.jifen.ui.activity.InviteFriendActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws an exception naming the field in its description string when source
   * lacks the id, so a layout without any of these ids stops binding at that view. castView then
   * casts to the field's declared type and also fails with the description if the type does not
   * match.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; only the listener setups read it again after the field
    // is assigned.
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same target.onClick, which tells the views apart by
        // getId(), so the clicked view is passed through unchanged.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_task_title, "field 'tvTaskTitle'");
    target.tvTaskTitle = finder.castView(view, R.id.tv_task_title, "field 'tvTaskTitle'");
    view = finder.findRequiredView(source, R.id.ll_control, "field 'llControl'");
    target.llControl = finder.castView(view, R.id.ll_control, "field 'llControl'");
    view = finder.findRequiredView(source, R.id.ll_control2, "field 'llControl2'");
    target.llControl2 = finder.castView(view, R.id.ll_control2, "field 'llControl2'");
    view = finder.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onClick'");
    target.tvInvite = finder.castView(view, R.id.tv_invite, "field 'tvInvite'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // scrollView gets no listener here; the activity uses it only as the anchor view for its share
    // popup.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    // The six reward rows repeat one three-field pattern (friend label, money, status) with
    // suffixes 1 to 6, and each suffix maps to the matching R.id.
    view = finder.findRequiredView(source, R.id.tv_friend_1, "field 'tvFriend1'");
    target.tvFriend1 = finder.castView(view, R.id.tv_friend_1, "field 'tvFriend1'");
    view = finder.findRequiredView(source, R.id.tv_get_money_1, "field 'tvGetMoney1'");
    target.tvGetMoney1 = finder.castView(view, R.id.tv_get_money_1, "field 'tvGetMoney1'");
    view = finder.findRequiredView(source, R.id.tv_get_all_1, "field 'tvGetAll1'");
    target.tvGetAll1 = finder.castView(view, R.id.tv_get_all_1, "field 'tvGetAll1'");
    view = finder.findRequiredView(source, R.id.tv_friend_2, "field 'tvFriend2'");
    target.tvFriend2 = finder.castView(view, R.id.tv_friend_2, "field 'tvFriend2'");
    view = finder.findRequiredView(source, R.id.tv_get_money_2, "field 'tvGetMoney2'");
    target.tvGetMoney2 = finder.castView(view, R.id.tv_get_money_2, "field 'tvGetMoney2'");
    view = finder.findRequiredView(source, R.id.tv_get_all_2, "field 'tvGetAll2'");
    target.tvGetAll2 = finder.castView(view, R.id.tv_get_all_2, "field 'tvGetAll2'");
    view = finder.findRequiredView(source, R.id.tv_friend_3, "field 'tvFriend3'");
    target.tvFriend3 = finder.castView(view, R.id.tv_friend_3, "field 'tvFriend3'");
    view = finder.findRequiredView(source, R.id.tv_get_money_3, "field 'tvGetMoney3'");
    target.tvGetMoney3 = finder.castView(view, R.id.tv_get_money_3, "field 'tvGetMoney3'");
    view = finder.findRequiredView(source, R.id.tv_get_all_3, "field 'tvGetAll3'");
    target.tvGetAll3 = finder.castView(view, R.id.tv_get_all_3, "field 'tvGetAll3'");
    view = finder.findRequiredView(source, R.id.tv_friend_4, "field 'tvFriend4'");
    target.tvFriend4 = finder.castView(view, R.id.tv_friend_4, "field 'tvFriend4'");
    view = finder.findRequiredView(source, R.id.tv_get_money_4, "field 'tvGetMoney4'");
    target.tvGetMoney4 = finder.castView(view, R.id.tv_get_money_4, "field 'tvGetMoney4'");
    view = finder.findRequiredView(source, R.id.tv_get_all_4, "field 'tvGetAll4'");
    target.tvGetAll4 = finder.castView(view, R.id.tv_get_all_4, "field 'tvGetAll4'");
    view = finder.findRequiredView(source, R.id.tv_friend_5, "field 'tvFriend5'");
    target.tvFriend5 = finder.castView(view, R.id.tv_friend_5, "field 'tvFriend5'");
    view = finder.findRequiredView(source, R.id.tv_get_money_5, "field 'tvGetMoney5'");
    target.tvGetMoney5 = finder.castView(view, R.id.tv_get_money_5, "field 'tvGetMoney5'");
    view = finder.findRequiredView(source, R.id.tv_get_all_5, "field 'tvGetAll5'");
    target.tvGetAll5 = finder.castView(view, R.id.tv_get_all_5, "field 'tvGetAll5'");
    view = finder.findRequiredView(source, R.id.tv_friend_6, "field 'tvFriend6'");
    target.tvFriend6 = finder.castView(view, R.id.tv_friend_6, "field 'tvFriend6'");
    view = finder.findRequiredView(source, R.id.tv_get_money_6, "field 'tvGetMoney6'");
    target.tvGetMoney6 = finder.castView(view, R.id.tv_get_money_6, "field 'tvGetMoney6'");
    view = finder.findRequiredView(source, R.id.tv_get_all_6, "field 'tvGetAll6'");
    target.tvGetAll6 = finder.castView(view, R.id.tv_get_all_6, "field 'tvGetAll6'");
    view = finder.findRequiredView(source, R.id.tv_intro, "field 'tvIntro' and method 'onClick'");
    target.tvIntro = finder.castView(view, R.id.tv_intro, "field 'tvIntro'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the view references are dropped, so the activity stops holding views after this call. The
   * click listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.tvTaskTitle = null;
    target.llControl = null;
    target.llControl2 = null;
    target.tvInvite = null;
    target.scrollView = null;
    target.tvCount = null;
    target.tvMoney = null;
    target.tvFriend1 = null;
    target.tvGetMoney1 = null;
    target.tvGetAll1 = null;
    target.tvFriend2 = null;
    target.tvGetMoney2 = null;
    target.tvGetAll2 = null;
    target.tvFriend3 = null;
    target.tvGetMoney3 = null;
    target.tvGetAll3 = null;
    target.tvFriend4 = null;
    target.tvGetMoney4 = null;
    target.tvGetAll4 = null;
    target.tvFriend5 = null;
    target.tvGetMoney5 = null;
    target.tvGetAll5 = null;
    target.tvFriend6 = null;
    target.tvGetMoney6 = null;
    target.tvGetAll6 = null;
    target.tvIntro = null;
  }
}

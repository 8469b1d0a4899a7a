/*
 * Butter Knife binder for XiangqingActivity: bind looks up each required view by id in the source
 * and casts it into the matching field of the target, and unbind clears the same six fields. bind
 * must run before the activity touches those views, which the activity does through
 * ButterKnife.bind(this) in onCreate.
 */
package com.branovia.jifen.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.branovia.jifen.R;

// Generated code from Butter Knife. Do not modify!
public class XiangqingActivity$$ViewBinder<T extends XiangqingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is absent from the layout, so
    // every id here must exist in activity_xiangqing.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_jiangli, "field 'tvJiangli'");
    target.tvJiangli = finder.castView(view, R.id.tv_jiangli, "field 'tvJiangli'");
    view = finder.findRequiredView(source, R.id.ll_1, "field 'Ll1'");
    target.llCountdown = finder.castView(view, R.id.ll_1, "field 'Ll1'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the views of its layout.
    target.ivBack = null;
    target.tvBack = null;
    target.tvTime = null;
    target.tvJiangli = null;
    target.llCountdown = null;
    target.mRecyclerView = null;
  }
}

/*
 * Connects the seven views of a MakeMoneyAdapter.TaskingViewHolder to its fields. bind finds each
 * required id in the source via the ButterKnife finder and casts the view to the field's type.
 * unbind nulls every one of them. The holder's constructor triggers bind, so its fields are ready
 * before onBindViewHolder writes into them.
 */
package com.branovia.jifen.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.branovia.jifen.R;

public class MakeMoneyAdapter$TaskingViewHolder$$ViewBinder<T extends MakeMoneyAdapter.TaskingViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted field description only feeds the error raised when the item layout is missing
        // this id or the view cannot be cast.
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"),R.id.tv_title, "field 'tvTitle'");
        target.llControl = finder.castView(
                (View) finder.findRequiredView(source, R.id.ll_control, "field 'llControl'"),
                R.id.ll_control, "field 'llControl'");
        target.ivTask = finder.castView((View) finder.findRequiredView(source, R.id.iv_task, "field 'ivTask'"), R.id.iv_task, "field 'ivTask'");
        target.tvTaskName = finder.castView((View) finder.findRequiredView(source, R.id.tv_task_name, "field 'tvTaskName'"), R.id.tv_task_name, "field 'tvTaskName'");
        target.tvTaskDesc = finder.castView((View) finder.findRequiredView(source, R.id.tv_task_desc, "field 'tvTaskDesc'"), R.id.tv_task_desc, "field 'tvTaskDesc'");
        target.tvTaskMoney = finder.castView(
                (View) finder.findRequiredView(source, R.id.tv_task_money, "field 'tvTaskMoney'"),
                R.id.tv_task_money, "field 'tvTaskMoney'");
        target.tvTaskCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_task_count, "field 'tvTaskCount'"), R.id.tv_task_count, "field 'tvTaskCount'");
    }

    @Override
    public void unbind(T target) {
        // Mirrors bind field for field; a view bound above but not cleared here would stay
        // referenced by the holder.
        target.tvTitle = null;
        target.llControl = null;
        target.ivTask = null;
        target.tvTaskName = null;
        target.tvTaskDesc = null;
        target.tvTaskMoney = null;
        target.tvTaskCount = null;
    }
}

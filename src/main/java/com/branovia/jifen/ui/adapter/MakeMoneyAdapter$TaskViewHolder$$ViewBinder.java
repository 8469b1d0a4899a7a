/*
 * Wires the seven views of a MakeMoneyAdapter.TaskViewHolder. bind looks up each id in the source
 * through the ButterKnife finder and casts the view into the matching holder field. unbind clears
 * the same fields so the holder no longer refers to the views. bind must run before the holder's
 * fields are read, which the holder's constructor does through ButterKnife.bind.
 */
package com.branovia.jifen.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.branovia.jifen.R;

public class MakeMoneyAdapter$TaskViewHolder$$ViewBinder<T extends MakeMoneyAdapter.TaskViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView does not hand back null: a layout that lacks any of these ids makes
        // binding fail, with the field description string in the message.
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
        // Clears exactly the fields set in bind, so a field added to one method has to be added to
        // the other.
        target.tvTitle = null;
        target.llControl = null;
        target.ivTask = null;
        target.tvTaskName = null;
        target.tvTaskDesc = null;
        target.tvTaskMoney = null;
        target.tvTaskCount = null;
    }
}

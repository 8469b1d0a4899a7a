/*
 * Shows one RecyclerView list made of two sections: in-progress tasks first, then open tasks.
 * Positions past the end of taskingList map into taskList by subtracting its size. Each
 * in-progress row runs its own CountDownTimer, which rewrites the description with the time left
 * and switches the row click between the in-progress and expired types. The timers are also kept
 * in a SparseArray so cancelTimers can stop them together. Row clicks go to an
 * OnTaskActionListener, which in-progress rows call without a null check, so it must be set before
 * one is clicked.
 */
package com.branovia.jifen.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.TaskBean;
import com.branovia.jifen.utils.SpanUtils;
import com.branovia.jifen.utils.TimeUtils;

import java.util.List;

public class MakeMoneyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes. getItemViewType returns only the first two; TYPE_EXPIRED is passed only to
     * the listener, to mark a click on an in-progress row whose time has run out.
     */
    public static int TYPE_TASKING = 0;
    public static int TYPE_TASK = 1;
    public static int TYPE_EXPIRED = 2;


    private Context context;
    private View currentView;
    private List<TaskBean.DataBean> taskingList;
    private List<TaskBean.DataBean> taskList;
    /**
     * Running countdowns keyed by the hashCode of a holder's description TextView, so binding the
     * same holder again overwrites its entry instead of adding one.
     */
    private SparseArray<CountDownTimer> timers;
    private OnTaskActionListener listener;

    public MakeMoneyAdapter(List<TaskBean.DataBean> taskingList, List<TaskBean.DataBean> taskList, Context context) {
        this.context = context;
        this.taskingList = taskingList;
        this.taskList = taskList;
        timers = new SparseArray<>();
    }

    @Override
    public int getItemViewType(int position) {

        // Example: with 2 in-progress and 3 open tasks, positions 0 and 1 are TYPE_TASKING and 2
        // to 4 are TYPE_TASK. A null or empty taskingList makes every row TYPE_TASK.
        if(taskingList != null && taskingList.size() > 0) {
            if(position <= taskingList.size()-1) {
                return TYPE_TASKING;
            }
            else {
                return TYPE_TASK;
            }
        }
        else {
            return TYPE_TASK;
        }
    }

    @Override
    public int getItemCount() {
        // If either list is null the list shows nothing, even when the other list has items.
        // Otherwise the count is the two sizes added, e.g. 2 + 3 = 5 rows.
        if(taskingList != null && taskList != null) {
            return taskingList.size() + taskList.size();
        }else {
            return 0;
        }

    }

    /**
     * Cancels every registered timer but keeps the entries, so the map still holds the stopped
     * timers.
     */
    public void cancelTimers() {
        if(timers != null) {
            int size = timers.size();
            for(int i = 0; i < size; i++) {
                // The keys are hash codes, not positions, so the loop walks them by index with
                // keyAt.
                CountDownTimer timer = timers.get(timers.keyAt(i));
                if(timer != null) {
                    timer.cancel();
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both section types inflate the same item_task layout and differ only in holder class;
        // any other type leaves the holder null.
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == TYPE_TASKING) {
            currentView = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false);
            viewHolder = new TaskingViewHolder(currentView);
        }else if(viewType == TYPE_TASK){
            currentView = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false);
            viewHolder = new TaskViewHolder(currentView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof TaskingViewHolder) {
            final TaskingViewHolder taskingViewHolder = (TaskingViewHolder) holder;
            // The section header llControl is visible only on position 0, so it appears once above
            // the in-progress rows.
            if(taskingList.size() > 0 && position == 0)
                taskingViewHolder.llControl.setVisibility(View.VISIBLE);
            else {
                taskingViewHolder.llControl.setVisibility(View.GONE);
            }
            taskingViewHolder.tvTitle.setText("进行中");

            // In-progress rows fill positions 0 to taskingList.size()-1, so position indexes
            // taskingList directly.
            TaskBean.DataBean taskingBean = taskingList.get(position);
            taskingViewHolder.tvTaskName.setText(taskingBean.getName());
            taskingViewHolder.tvTaskDesc.setText(taskingBean.getDescription());
            taskingViewHolder.tvTaskMoney.setText(taskingBean.getMoney());
            taskingViewHolder.tvTaskCount.setText(taskingBean.getLeftNum());
            Glide.with(context).load(taskingBean.getLogo()).placeholder(R.drawable.default_head_portrait).error(R.drawable.default_head_portrait).into(taskingViewHolder.ivTask);
            // A recycled holder may still carry the timer of the row it showed before; cancelling
            // it keeps that timer from writing into this row's views.
            if(taskingViewHolder.timer != null) {

                taskingViewHolder.timer.cancel();

            }

            // expirationTime is used as the remaining milliseconds: 90000 gives a 90-second
            // countdown ticking every 1000 ms. A value of zero or less shows the row as expired at
            // once. Each tick stores what is left, so binding the row again goes on from there.
            long time = taskingList.get(position).getTimerItem().expirationTime;
            if(time > 0) {
                taskingViewHolder.timer = new CountDownTimer(time, 1000) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                        taskingBean.getTimerItem().expirationTime = millisUntilFinished;
                        // Replaces the description with a two-colour span: the formatted time left
                        // in bg_mine, then fixed text in fontcolor1.
                        taskingViewHolder.tvTaskDesc.setText(new SpanUtils()
                                .append(TimeUtils.formatTime(millisUntilFinished))
                                .setForegroundColor(context.getResources().getColor(R.color.bg_mine))
                                .append("后自动放弃任务")
                                .setForegroundColor(context.getResources().getColor(R.color.fontcolor1))
                                .create());
                        // The click handler is set again on every tick with the position captured
                        // at bind time, and reports TYPE_TASKING while time remains.
                        taskingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemClick(v, position,TYPE_TASKING);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // Zeroing the stored time makes any later bind of this task take the
                        // expired branch at once instead of starting a new timer.
                        taskingBean.getTimerItem().expirationTime = 0;
                        taskingViewHolder.tvTaskDesc.setText("任务已经过期");
                        taskingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemClick(v,position,TYPE_EXPIRED);
                            }
                        });
                    }
                }.start();

                // Only rows with time left register a timer here; expired rows leave nothing for
                // cancelTimers to stop.
                timers.put(taskingViewHolder.tvTaskDesc.hashCode(), taskingViewHolder.timer);
            }else {
                // Shows the same text and sets the same click type as onFinish, for rows bound
                // with no time left.
                taskingViewHolder.tvTaskDesc.setText("任务已经过期");
                taskingViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(v,position,TYPE_EXPIRED);
                    }
                });
            }
        }else if(holder instanceof TaskViewHolder) {
            TaskViewHolder taskViewHolder = (TaskViewHolder)holder;
            // The header shows only on the first open-task row, at index taskingList.size(); with
            // 2 in-progress tasks that is position 2.
            if(taskList.size() > 0 && position == taskingList.size())
                taskViewHolder.llControl.setVisibility(View.VISIBLE);
            else {taskViewHolder.llControl.setVisibility(View.GONE);}

            // Example: with 2 in-progress tasks, position 3 maps to taskList index 1.
            TaskBean.DataBean task = taskList.get(position - taskingList.size());

            taskViewHolder.tvTitle.setText("任务列表");
            taskViewHolder.tvTaskName.setText(task.getName());
            taskViewHolder.tvTaskDesc.setText(task.getDescription());
            taskViewHolder.tvTaskMoney.setText(task.getMoney());
            taskViewHolder.tvTaskCount.setText(task.getLeftNum());
            Glide.with(context).load(task.getLogo()).placeholder(R.drawable.default_head_portrait).error(R.drawable.default_head_portrait).into(taskViewHolder.ivTask);

        }
    }

    public void setOnTaskActionListener(OnTaskActionListener listener) {
        this.listener = listener;
    }

    /**
     * Holder for in-progress rows. It sets no click listener of its own, because onBindViewHolder
     * installs one that follows the timer state.
     */
    class TaskingViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.iv_task)
        ImageView ivTask;
        @Bind(R.id.tv_task_name)
        TextView tvTaskName;
        @Bind(R.id.tv_task_desc)
        TextView tvTaskDesc;
        @Bind(R.id.tv_task_money)
        TextView tvTaskMoney;
        @Bind(R.id.tv_task_count)
        TextView tvTaskCount;
        @Bind(R.id.ll_control)
        LinearLayout llControl;

        /**
         * The countdown driving this holder's description; on each bind the old one is cancelled
         * and replaced.
         */
        public CountDownTimer timer;

        public TaskingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }


    }

    /**
     * Holder for open tasks. It listens on the whole row and reports getAdapterPosition, so a
     * click uses the row's current position rather than one captured at bind time.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.iv_task)
        ImageView ivTask;
        @Bind(R.id.tv_task_name)
        TextView tvTaskName;
        @Bind(R.id.tv_task_desc)
        TextView tvTaskDesc;
        @Bind(R.id.tv_task_money)
        TextView tvTaskMoney;
        @Bind(R.id.tv_task_count)
        TextView tvTaskCount;
        @Bind(R.id.ll_control)
        LinearLayout llControl;

        public TaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Clicks that happen before a listener is set are dropped.
            if(listener != null) {
                listener.onItemClick(v, getAdapterPosition(), TYPE_TASK);
            }
        }
    }

    /**
     * type is TYPE_TASKING, TYPE_TASK or TYPE_EXPIRED. position counts across both sections, so an
     * open task at position p is taskList index p minus the taskingList size.
     */
    public interface OnTaskActionListener {
        void onItemClick(View view, int position, int type);
    }
}

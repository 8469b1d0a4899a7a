/*
 * Shows one task category: a header with its name and step text, then a RecyclerView. Its rows are
 * the user's in-progress tasks followed by the category's paged task list. Every onResume runs
 * loadData, which sends separate OkGo requests for the header, page 1 of the list and, for a
 * logged-in user, the in-progress tasks. Each reply is parsed from JSON into lists the adapter
 * draws. Scrolling to the last row while loading is false asks for the next page. Tapping a row
 * opens task details, or uses a confirm dialog to delete an in-progress task before starting
 * another, or to remove an expired one.
 */
package com.branovia.jifen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.branovia.jifen.Constants;
import com.branovia.jifen.MyApp;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.TaskBean;
import com.branovia.jifen.ui.adapter.MakeMoneyAdapter;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.ui.widget.CustomDialog2;
import com.branovia.jifen.utils.ActivityUtils;
import com.branovia.jifen.utils.IdsUtils;
import com.branovia.jifen.utils.TimeUtils;
import com.branovia.jifen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MakeMoneyActivity extends BaseActivity implements View.OnClickListener, MakeMoneyAdapter.OnTaskActionListener {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_EXPIRED = 1;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_task_title)
    TextView tvTaskTitle;

    /**
     * Gets both lists below at creation and shows in-progress rows before taskList rows; the
     * position arithmetic in onItemClick depends on that order.
     */
    private MakeMoneyAdapter adapter;
    private List<TaskBean.DataBean> taskList;//任务列表
    private List<TaskBean.DataBean> inhandTasks;//进行中任务
    /**
     * Page last requested from getTaskList, starting at 1. loadData resets it, and retryPageLater
     * steps it back after a later page fails.
     */
    private int currentPage = 1;
    private LinearLayoutManager layoutManager;
    /**
     * Refreshed by onScrolled on every scroll and read when scrolling stops, to tell whether the
     * final row is on screen.
     */
    private int lastVisiblePosition;
    /**
     * Blocks page requests while true. It starts true, a page with rows sets it false, and an
     * empty page sets it true again to mark the end of the list.
     */
    private boolean loading = true;
    private String categoryId;
    /**
     * Tid sent by deleteUserTask; saveTask sets it just before the call.
     */
    private String deleteTid;
    /**
     * Task the user chose to start; deleteUserTask opens it once the in-progress task has been
     * deleted.
     */
    private String selectedTid;
    private CustomDialog2 taskDialog;
    private int actionType = 1;//1开始新任务，2删除过期任务
    /**
     * Index into inhandTasks of the tapped expired row, read by saveTask when actionType is 2.
     */
    private int selectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status bars exist only from KitKat (API 19) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_make_money);
        // Fields must be bound before initView touches mRecyclerView.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Runs from onResume and after an expired task is deleted, so the screen is fetched again each
     * time.
     */
    private void loadData() {
        showLoadingDialog();
        loadTopInfo();
        // Reset before loadTaskList so that its reply clears taskList instead of appending to it.
        currentPage = 1;
        loadTaskList();
        // In-progress tasks are fetched only for a logged-in user; otherwise inhandTasks is left
        // untouched.
        if (MyApp.getInstance().getUser() != null) {
            loadInhandTasks();
        }
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                taskDialog.dismiss();
                break;
            case R.id.tv_save:
                saveTask();
                break;
        }
    }

    private void initView() {
        // Category id passed in by launch, sent as tcid by both the header and list requests.
        categoryId = getIntent().getStringExtra("id");
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        inhandTasks = new ArrayList<>();
        taskList = new ArrayList<>();
        adapter = new MakeMoneyAdapter(inhandTasks, taskList, this);
        adapter.setOnTaskActionListener(this);
        mRecyclerView.setAdapter(adapter);
        // Tracks the last visible row while scrolling and, once scrolling stops on the final row,
        // asks for the next page.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 rows, last visible position 19 plus one equals the count,
                    // so page 2 is requested. Setting loading first keeps another idle event from
                    // asking again before the reply comes.
                    if ((lastVisiblePosition + 1 == adapter.getItemCount()) && !loading) {
                        currentPage++;
                        loading = true;
                        loadTaskList();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void setTitles(String title, String taskTitle) {
        tvTitle.setText(title);
        tvTaskTitle.setText(taskTitle);
    }

    /**
     * Starts this screen for a category; the id travels as the "id" extra read in initView.
     */
    public static void launch(Context context, String categoryId) {
        context.startActivity(new Intent(context, MakeMoneyActivity.class).putExtra("id", categoryId));
    }

    /**
     * position is the adapter row. When in-progress tasks exist, they fill rows 0 to
     * inhandTasks.size()-1 and taskList rows follow them.
     */
    @Override
    public void onItemClick(View itemView, final int position, int type) {
        // While an in-progress task exists, a list task is not opened directly; the dialog first
        // offers to delete the current one.
        if (inhandTasks.size() > 0) {
            if (type == MakeMoneyAdapter.TYPE_EXPIRED) {
                selectedPosition = position;
                actionType = 2;
                showConfirmDialog();
            } else if (type == MakeMoneyAdapter.TYPE_TASKING) {
                XiangqingActivity.start(this, inhandTasks.get(position).getTid());
            } else {
                // Example: with 2 in-progress tasks, row 3 maps to taskList index 1.
                selectedTid = taskList.get(position - inhandTasks.size()).getTid();
                actionType = 1;
                showConfirmDialog();
            }
        } else {

            // With no in-progress task, rows map one to one onto taskList. A logged-out user is
            // sent to login instead of to details.
            if (MyApp.getInstance().getUser() != null) {
                XiangqingActivity.start(this, taskList.get(position).getTid());
            } else {
                ActivityUtils.startActivity(this, LoginActivity.class);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Stops the adapter's timers so they do not keep running after the screen is gone.
            adapter.cancelTimers();
        }
    }

    private void loadTopInfo() {
        // Fetches the category header. Status "1" means success; any other status shows the
        // server's msg.
        OkGo.get(Constants.BASE_URL + "/api/task/getTaskListTop")
                .params("tcid", categoryId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            if (s != null) {
                                JSONObject data = new JSONObject(s);
                                if (data.optString("status").equals("1")) {
                                    JSONObject object = data.optJSONObject("data");
                                    // classfyName fills the title view and classifyStep fills the
                                    // task title view.
                                    setTitles(object.optString("classfyName"), object.optString("classifyStep"));
                                } else {
                                    ToastUtils.show(MakeMoneyActivity.this, data.optString("msg"));
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.show(MakeMoneyActivity.this, getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(MakeMoneyActivity.this, getString(R.string.error_network));
                    }
                });
    }

    /**
     * Requests currentPage of the category's tasks; page 1 replaces taskList and later pages are
     * appended.
     */
    private void loadTaskList() {
        OkGo.get(Constants.BASE_URL + "/api/task/getTaskList")
                .params("tcid", categoryId)
                .params("page", currentPage)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            try {
                                JSONObject data = new JSONObject(s);
                                if (data.optString("status").equals("1")) {
                                    if (currentPage == 1) {
                                        taskList.clear();
                                    }
                                    TaskBean.DataBean dataBean;
                                    JSONArray array = data.optJSONArray("data");
                                    // A page with rows re-enables paging. An empty array means
                                    // there are no more pages, so loading stays true and scrolling
                                    // stops requesting.
                                    loading = false;
                                    if (array != null && array.length() == 0) {
                                        loading = true;
                                    }
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = (JSONObject) array.get(i);
                                        dataBean = new TaskBean.DataBean();
                                        dataBean.setCreateTime(object.optString("createTime"));
                                        dataBean.setDescription(object.optString("description"));
                                        dataBean.setLeftNum(object.optString("leftNum"));
                                        dataBean.setLogo(object.optString("logo"));
                                        dataBean.setMoney(object.optString("money"));
                                        dataBean.setName(object.optString("name"));
                                        dataBean.setTid(object.optString("tid"));
                                        taskList.add(dataBean);
                                    }
                                    // Full refresh, because in-progress and list rows share one
                                    // adapter.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.show(MakeMoneyActivity.this, data.optString("msg"));
                                    retryPageLater();
                                }
                            } catch (Exception e) {
                                ToastUtils.show(MakeMoneyActivity.this, getString(R.string.error_message));
                            }
                        }
                        // The loading indicator shown by loadData is closed only by this
                        // request, on success or failure.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(MakeMoneyActivity.this, getString(R.string.error_network));
                        dismissLoadingDialog();
                        retryPageLater();
                    }
                });
    }

    /**
     * After a next page fails, the same page can be asked for again by the next scroll. A failed
     * first page leaves loading true, as before any page has arrived.
     */
    private void retryPageLater() {
        if (currentPage > 1) {
            currentPage--;
            loading = false;
        }
    }

    /**
     * Fetches the user's in-progress tasks without a category filter and rebuilds inhandTasks,
     * giving each task a countdown.
     */
    private void loadInhandTasks() {
        OkGo.get(Constants.BASE_URL + "/api/task/getInhandTask")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            if (s != null) {
                                JSONObject data = new JSONObject(s);
                                if (data.optString("status").equals("1")) {
                                    // Cleared only after a status "1" reply, so a failed request
                                    // keeps the previous rows.
                                    inhandTasks.clear();
                                    TaskBean.DataBean dataBean;
                                    JSONArray array = data.optJSONArray("data");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = (JSONObject) array.get(i);
                                        dataBean = new TaskBean.DataBean();
                                        dataBean.setCreateTime(object.optString("createTime"));
                                        dataBean.setDescription(object.optString("description"));
                                        dataBean.setLeftNum(object.optString("leftNum"));
                                        dataBean.setLogo(object.optString("logo"));
                                        dataBean.setMoney(object.optString("money"));
                                        dataBean.setName(object.optString("name"));
                                        dataBean.setTid(object.optString("tid"));
                                        //任务创建后一小时内倒计时
                                        long time = TimeUtils.parseTime(dataBean.getCreateTime());
                                        long offset = System.currentTimeMillis() - time;
                                        // The countdown is what remains of the hour since
                                        // creation. Example: a task created 20 minutes ago has
                                        // offset 1,200,000 ms, so its timer starts at 3,600,000 -
                                        // 1,200,000 = 2,400,000 ms. A task an hour old or older
                                        // gets 0.
                                        if ((1000 * 60 * 60) > offset) {
                                            dataBean.setTimerItem(new TaskBean.DataBean.TimerItem(object.optString("name"), (1000 * 60 * 60) - offset));
                                        } else {
                                            dataBean.setTimerItem(new TaskBean.DataBean.TimerItem(object.optString("name"), 0L));
                                        }
                                        inhandTasks.add(dataBean);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.show(MakeMoneyActivity.this, data.optString("msg"));
                                }
                            }
                        } catch (Exception e) {
                            ToastUtils.show(MakeMoneyActivity.this, getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(MakeMoneyActivity.this, getString(R.string.error_network));
                    }
                });
    }

    /**
     * Runs from the dialog's save button. For actionType 2 it deletes the tapped expired task; for
     * actionType 1 it deletes the first in-progress task so selectedTid can start. The dialog
     * closes either way.
     */
    private void saveTask() {
        if (inhandTasks != null && inhandTasks.size() != 0) {
            if (actionType == 2) {
                deleteTid = inhandTasks.get(selectedPosition).getTid();
                deleteUserTask();
            } else {
                deleteTid = inhandTasks.get(0).getTid();
                deleteUserTask();
            }
        }
        taskDialog.dismiss();
    }

    /**
     * Posts deleteTid to the server. On success, actionType 1 opens the chosen task and actionType
     * 2 reloads the screen, and in both cases the tid is removed through IdsUtils. actionType is
     * read when the reply arrives, not when the request is sent.
     */
    private void deleteUserTask() {
        // An empty tid stops here with a toast, and no request is made.
        if (TextUtils.isEmpty(deleteTid)) {
            ToastUtils.show(this, "tid为空");
            return;
        }
        OkGo.post(Constants.BASE_URL + "/api/task/deleteUserTask").params("tid", deleteTid).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    if (s != null) {
                        JSONObject data = new JSONObject(s);
                        if (data.optString("status").equals("1")) {
                            if (actionType == 1) {
                                XiangqingActivity.start(MakeMoneyActivity.this, selectedTid);
                            } else {
                                loadData();
                            }
                            IdsUtils.remove(deleteTid);
                        } else {
                            ToastUtils.show(MakeMoneyActivity.this, data.optString("msg"));
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.show(MakeMoneyActivity.this, getString(R.string.error_message));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(MakeMoneyActivity.this, getString(R.string.error_network));
            }
        });
    }

    /**
     * Builds a new dialog on each call and keeps it in taskDialog so onClick can dismiss it. The
     * prompt depends on actionType, which callers set before calling.
     */
    private void showConfirmDialog() {
        taskDialog = new CustomDialog2(this, R.layout.layout_task, R.style.custom_dialog);
        taskDialog.show();
        taskDialog.setCancelable(true);
        TextView tv_intro = (TextView) taskDialog.findViewById(R.id.tv_intro);
        TextView tv_cancel = (TextView) taskDialog.findViewById(R.id.tv_cancel);
        TextView tv_save = (TextView) taskDialog.findViewById(R.id.tv_save);
        if (actionType == 1) {
            tv_intro.setText("是否要停止进行中任务，开始此任务!");
        } else {
            tv_intro.setText("是否要删除已过期任务!");
        }
        // Both buttons go to this activity's onClick, which tells them apart by their ids.
        tv_save.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads everything each time the screen comes back, such as after the details or login
        // screen closes.
        loadData();
    }
}

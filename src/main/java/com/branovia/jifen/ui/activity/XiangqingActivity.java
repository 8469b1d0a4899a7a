/*
 * Shows one task's detail screen. onCreate binds views, initView builds the list, then initData
 * fetches the task by the id passed through start. The response fills a content bean and a button
 * list that RenWuAdapter renders, sets the reward text, and starts a one-hour countdown from the
 * task's create time; a task already past the hour is deleted instead. Taps in onItemClick
 * dispatch on the button type to copy a keyword, open or download an app, open the app market, or
 * submit, where submitting chains completeTask into claimReward. Every request is tagged with the
 * task id so onDestroy can cancel them together.
 */
package com.branovia.jifen.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.branovia.jifen.Constants;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.BasefBean;
import com.branovia.jifen.bean.RenwuNrBean;
import com.branovia.jifen.bean.RewuXqBean;
import com.branovia.jifen.ui.adapter.RenWuAdapter;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.utils.AppUtils;
import com.branovia.jifen.utils.IdsUtils;
import com.branovia.jifen.utils.LogUtil;
import com.branovia.jifen.utils.TimeUtils;
import com.branovia.jifen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：积分 详情
 */

public class XiangqingActivity extends BaseActivity implements RenWuAdapter.OnItemClickListener {
    private String tag = XiangqingActivity.class.getSimpleName();
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_jiangli)
    TextView tvJiangli;
    @Bind(R.id.ll_1)
    LinearLayout llCountdown;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Task id from the launching intent; it is sent as the tid parameter, used as the OkGo cancel
     * tag, and used as the IdsUtils key for the first-open time of the trial app.
     */
    private String taskId;
    /**
     * Passed to the adapter in initView; initData appends to this same list and then calls
     * notifyDataSetChanged.
     */
    private List<RewuXqBean.DataBean.ButtonsBean> buttonList;//按钮集合
    private LinearLayoutManager layoutManager;
    private RenWuAdapter adapter;
    /**
     * Passed to the adapter in initView; initData sets its neirong field on this object instead of
     * replacing it.
     */
    private RenwuNrBean taskContent;//内容实体类
    /**
     * Server flag checked in the submit branch: "0" means the trial time is checked and
     * completeTask runs first, any other value claims the reward directly.
     */
    private String isCallback;//是否有回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiangqing);
        ButterKnife.bind(this);

        // The dialog is dismissed in the initData callbacks, on both success and error.
        showLoadingDialog();// 加载弹框
        // initView must run first because the initData callback writes into buttonList,
        // taskContent and adapter, which initView creates.
        initView();
        initData();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Other screens open the detail through this; the id extra is read back in initData as the
     * task id.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, XiangqingActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    // 任务详情
    private void initData() {
        taskId = getIntent().getStringExtra("id");
        // With REQUEST_FAILED_READ_CACHE a failed request can fall back to a cached body, but
        // onCacheSuccess is left empty, so a cached body changes nothing on screen.
        OkGo.get(Constants.BASE_URL + "/api/task/getTaskDetail").tag(taskId)
                .params("tid", taskId)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        LogUtil.debug(tag, "s=" + s);
                        dismissLoadingDialog();
                        try {
                            // Any parse failure or absent field inside this block is caught below
                            // and only logged, leaving the list empty.
                            if (s != null) {
                                RewuXqBean bean = new Gson().fromJson(s, RewuXqBean.class);
                                // Only status "1" fills the screen; other statuses leave it empty
                                // without a message.
                                if (bean.status.equals("1")) {
                                    isCallback = bean.data.isCallback;
                                    tvJiangli.setText(bean.data.awardWord);
                                    taskContent.neirong = bean.data.content;
                                    buttonList.addAll(bean.data.buttons);

                                    long currentTime = TimeUtils.now();
                                    long createTime = TimeUtils.parseTime(bean.data.createTime);
                                    long elapsed = currentTime - createTime;
                                    // 任务一小时内有效
                                    long validTime = 1000 * 60 * 60L;
                                    // Example: a task created 20 minutes ago gives elapsed
                                    // 1,200,000 ms, so the timer runs for 3,600,000 − 1,200,000 =
                                    // 2,400,000 ms, ticking every 1000 ms; at exactly one hour or
                                    // more the else branch deletes the task.
                                    if (validTime > elapsed) {
                                        countdownTimer = new TaskCountdown(validTime - elapsed, 1000);
                                        countdownTimer.start();
                                        // The countdown row is shown only when a timer was
                                        // started.
                                        llCountdown.setVisibility(View.VISIBLE);
                                    } else {
                                        // 任务已过期，删除任务
                                        deleteExpiredTask();
                                    }
                                    // Runs in both branches, so an expired task's content and
                                    // buttons still show until a successful delete finishes the
                                    // activity.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.error(tag, "数据解析错误");
                        }
                    }

                    @Override
                    public void onCacheSuccess(String s, Call call) {
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        // Dismissed here as well so a failed request does not leave the dialog
                        // open.
                        dismissLoadingDialog();
                        ToastUtils.show(XiangqingActivity.this, "网络异常，请稍后重试！");
                    }
                });
    }

    /**
     * Disabling change animations stops item updates from animating; the cast relies on the
     * default item animator being a SimpleItemAnimator.
     */
    private void initView() {
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        buttonList = new ArrayList<>();
        taskContent = new RenwuNrBean();
        adapter = new RenWuAdapter(taskContent, buttonList, this);
        mRecyclerView.setAdapter(adapter);
        // Item clicks come back to this activity's onItemClick.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the tv_bton view are handled; any other view id does nothing.
        switch (view.getId()) {
            case R.id.tv_bton://按钮
                // Adapter positions are one ahead of buttonList, so position 1 reads index 0.
                int p = position - 1;
                // Type "0" copies keyWord to the clipboard, then, when url is set, treats url as a
                // package name and launches that app if it is installed.
                if (buttonList.get(p).type.equals("0")) {// 0口令跳转
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //剪贴板
                    clip.setText(buttonList.get(p).keyWord); //把数据赋给剪贴板
                    ToastUtils.show(this, "已经复制");
                    if (!TextUtils.isEmpty(buttonList.get(p).url)) {
                        if (AppUtils.isAppInstalled(this, buttonList.get(p).url)) {
                            Intent intent = getPackageManager().getLaunchIntentForPackage(buttonList.get(p).url);
                            startActivity(intent);
                        } else {
                            ToastUtils.show(this, "没有安装应用，请先下载");
                        }
                    }
                } else if (buttonList.get(p).type.equals("1")) {
                    //唤起下载页面
                    if (!TextUtils.isEmpty(buttonList.get(p).url)) {
                        // Type "1" hands url to the download screen.
                        DownloadActivity.start(buttonList.get(p).url, this);
                    }
                } else if (buttonList.get(p).type.equals("2")) {// 2试玩应用
                    if (!TextUtils.isEmpty(buttonList.get(p).url)) {
                        // Type "2" treats url as a package name and launches the installed app as
                        // the trial.
                        if (AppUtils.isAppInstalled(this, buttonList.get(p).url)) {// 是否安装应用
                            Intent intent = getPackageManager().getLaunchIntentForPackage(buttonList.get(p).url);
                            startActivity(intent);
                            // 记录首次打开试玩应用的时间
                            long time = IdsUtils.getLong(taskId, 0L);
                            // Only the first launch stores a time, so later launches do not
                            // restart the three-minute window checked on submit.
                            if (time == 0) {
                                IdsUtils.putLong(taskId, TimeUtils.now());
                            }
                        } else {
                            ToastUtils.show(this, "应用未安装，请完成上面步骤！");
                        }
                    }
                } else if (buttonList.get(p).type.equals("3")) {// 3提交
                    // Type "3" submits; with isCallback "0" the stored first-open time must exist
                    // and be more than three minutes old.
                    if (isCallback.equals("0")) {
                        long time = IdsUtils.getLong(taskId, 0);
                        if (time == 0) {
                            ToastUtils.show(this, "任务未完成，请先完成任务！");
                            return;
                        }
                        long currentTime = TimeUtils.now();
                        // Example: first opened at T and tapped at T + 200,000 ms gives 200,000 >
                        // 180,000, so completeTask runs; at T + 120,000 ms the not-yet toast
                        // shows. A stored time that is not before now produces no action at all.
                        if (currentTime > time) {
                            // 试玩需满三分钟
                            long sanfenzhong = 1000 * 60 * 3;
                            if (currentTime - time > sanfenzhong) {
                                completeTask();// 完成任务
                            } else {
                                ToastUtils.show(this, "试玩应用时间未到！");
                            }
                        }
                    } else {
                        // Any isCallback value other than "0" skips the trial check and
                        // completeTask.
                        claimReward();// 直接请求领取奖励
                    }

                } else if (buttonList.get(p).type.equals("4")) {
                    // 不处理
                } else if (buttonList.get(p).type.equals("5")) {// 5打开应用市场
                    // Type "5" opens the app market; when no activity handles CATEGORY_APP_MARKET
                    // startActivity throws, and the catch shows a toast asking to open it by hand.
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_APP_MARKET);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(this, "请手动打开应用市场");
                    }
                }
                break;
        }
    }

    /**
     * Inner class so each tick can update tvTime and the finish can call deleteExpiredTask on this
     * activity.
     */
    class TaskCountdown extends CountDownTimer {

        //第一个参数表示总时间，第二个参数表示间隔时间。
        public TaskCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds are formatted by TimeUtils.formatTime on each tick.
            tvTime.setText(TimeUtils.formatTime(millisUntilFinished));
        }

        @Override
        public void onFinish() {
            // When the hour runs out while the screen is open, the task is deleted the same way as
            // one found expired on load.
            deleteExpiredTask();
        }
    }

    /**
     * Stays null unless initData found the task within its hour, hence the null check in
     * onDestroy.
     */
    private TaskCountdown countdownTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks after the activity is gone, and cancelTag cancels every pending
        // request tagged with taskId.
        if (countdownTimer != null)
            countdownTimer.cancel();
        OkGo.getInstance().cancelTag(taskId);
    }

    // 完成任务
    private void completeTask() {
        // Reports completion to the server; only a status "1" reply goes on to claimReward, other
        // statuses do nothing, and a parse failure shows the error message.
        OkGo.post(Constants.BASE_URL + "/api/task/completeTask")
                .tag(taskId)
                .params("tid", taskId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        LogUtil.debug(tag, "s1=" + s);
                        try {
                            BasefBean basBean = new Gson().fromJson(s, BasefBean.class);
                            if (basBean.status.equals("1")) {
                                claimReward(); //领取奖励
                            }

                        } catch (Exception e) {
                            ToastUtils.show(XiangqingActivity.this, getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(XiangqingActivity.this, getString(R.string.error_network));
                    }
                });
    }

    // 领取奖励
    private void claimReward() {
        // Requests the reward; the server's msg is shown whatever the status.
        OkGo.get(Constants.BASE_URL + "/api/task/getReward")
                .tag(taskId)
                .params("tid", taskId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        LogUtil.debug(tag, "s=" + s);
                        try {
                            BasefBean basBean = new Gson().fromJson(s, BasefBean.class);
                            ToastUtils.show(XiangqingActivity.this, basBean.msg);
                            // On status "1" the screen closes and the entry stored under taskId,
                            // the first-open time, is removed.
                            if (basBean.status.equals("1")) {

                                // 删除本地的任务
                                finish();
                                IdsUtils.remove(taskId);
                            }

                        } catch (Exception e) {
                            ToastUtils.show(XiangqingActivity.this, getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(XiangqingActivity.this, getString(R.string.error_network));
                    }
                });
    }


    //过期的任务，自动删除
    private void deleteExpiredTask() {
        // The toast shows before the request; only a status "1" reply removes the local entry and
        // finishes, and with no onError override a failed request leaves the screen open.
        ToastUtils.show(this, "任务已经过期");
        OkGo.post(Constants.BASE_URL + "/api/task/deleteUserTask")
                .tag(taskId)
                .params("tid", taskId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        LogUtil.debug(tag, "s=" + s);
                        try {
                            BasefBean bean = new Gson().fromJson(s, BasefBean.class);
                            if (bean.status.equals("1")) {

                                // 删除本地的任务
                                IdsUtils.remove(taskId);
                                finish();
                            }

                        } catch (Exception e) {
                            ToastUtils.show(XiangqingActivity.this, getString(R.string.error_message));
                        }
                    }
                });
    }
}

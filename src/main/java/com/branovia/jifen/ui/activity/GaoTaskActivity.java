/*
 * Shows a vertical list of high-priced tasks loaded from the server. onCreate inflates the layout,
 * binds the views and builds an adapter over two lists. Every onResume then requests the task
 * endpoint, and the success callback rebuilds taskList from the JSON reply before telling the
 * adapter to redraw. Tapping a row opens the details screen, using the clicked position as an
 * index into taskList to pick the task id.
 */
package com.branovia.jifen.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.branovia.jifen.Constants;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.TaskBean;
import com.branovia.jifen.ui.adapter.MakeMoneyAdapter;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GaoTaskActivity extends BaseActivity implements MakeMoneyAdapter.OnTaskActionListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private MakeMoneyAdapter adapter;
    private List<TaskBean.DataBean> pendingTasks;
    /**
     * The same list objects are given to the adapter in initView, and fetchTasks mutates taskList
     * in place rather than replacing it.
     */
    private List<TaskBean.DataBean> taskList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//这个是判断手机版本,判断安卓版本19以上,4.4以上可以使用
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//这里写的是状态栏透明化可以自己修改
        }
        setContentView(R.layout.activity_gao_task);
        ButterKnife.bind(this);
        initView();

    }


    private void loadData() {
        fetchTasks();
    }

    /**
     * Must run after ButterKnife.bind because it reads mRecyclerView. The cast on the next line
     * assumes the list's current item animator is a SimpleItemAnimator, and change animations are
     * switched off on it.
     */
    private void initView() {

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //添加布局管理器
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        pendingTasks = new ArrayList<>();

        taskList = new ArrayList<>();



        // Both lists start empty, so no rows appear until the first successful reply is parsed.
        adapter = new MakeMoneyAdapter(pendingTasks, taskList, this);
        adapter.setOnTaskActionListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position, int type) {
        // getTid of the task at this position in taskList is the id handed to
        // XiangqingActivity.start.
        XiangqingActivity.start(this, taskList.get(position).getTid());
    }

    private void fetchTasks() {
        OkGo.get(Constants.BASE_URL + "/api/task/getHighPriceTask")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // Only the string "1" counts as success. Any other status,
                                // including a missing one (optString yields ""), shows the
                                // server's msg field as a toast.
                                if (jsonObject.optString("status").equals("1")) {
                                    // Clearing before refilling stops repeated loads from
                                    // appending duplicates, since onResume reloads every time the
                                    // screen returns.
                                    taskList.clear();
                                    // optJSONArray returns null when data is absent or not an
                                    // array; the length() call then throws, and the catch shows
                                    // the generic error message.
                                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject taskObject = (JSONObject) jsonArray.get(i);
                                        TaskBean.DataBean taskBean = new TaskBean.DataBean();

                                        // Every field is read with optString, so a missing key
                                        // becomes an empty string instead of an exception.
                                        taskBean.setCreateTime(taskObject.optString("createTime"));
                                        taskBean.setDescription(taskObject.optString("description"));
                                        taskBean.setLeftNum(taskObject.optString("leftNum"));
                                        taskBean.setLogo(taskObject.optString("logo"));
                                        taskBean.setMoney(taskObject.optString("money"));
                                        taskBean.setName(taskObject.optString("name"));
                                        taskBean.setTid(taskObject.optString("tid"));
                                        taskList.add(taskBean);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.show(GaoTaskActivity.this, jsonObject.optString("msg"));
                                }
                            } catch (Exception e) {
                                ToastUtils.show(GaoTaskActivity.this, getString(R.string.error_message));
                            }
                        }
                        // Reached on the success, failure-status, parse-error and null-body paths
                        // alike, so the loading dialog is dismissed in every case.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(GaoTaskActivity.this, getString(R.string.error_network));
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list on first display and again
        // whenever the user comes back to this screen.
        loadData();
    }

}

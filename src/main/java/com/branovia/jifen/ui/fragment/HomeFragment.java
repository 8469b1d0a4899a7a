/*
 * Loads the task classification reply each time the page is shown, and fills from it the balance,
 * today's and total income and a two-column grid of categories. The last good reply is kept in
 * data, so a rebuilt view is filled at once from memory while lazyLoad fetches again. Tapping a
 * category routes by its numeric type to one of five screens.
 */
package com.branovia.jifen.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovia.jifen.Constants;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.RenwuFeiLeiBean;
import com.branovia.jifen.ui.activity.GaoTaskActivity;
import com.branovia.jifen.ui.activity.InviteFriendActivity;
import com.branovia.jifen.ui.activity.MakeMoneyActivity;
import com.branovia.jifen.ui.activity.Web1Activity;
import com.branovia.jifen.ui.activity.WebdkActivity;
import com.branovia.jifen.ui.adapter.SyRenWuAdapter;
import com.branovia.jifen.ui.base.BaseLazyFragment;
import com.branovia.jifen.utils.ActivityUtils;
import com.branovia.jifen.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 首页: the money header and the task categories; a category opens the screen its type names.
 */
public class HomeFragment extends BaseLazyFragment {

    /**
     * These are rebound in every onCreateView, so showData always writes to the current view.
     */
    private TextView tvMoney, tvTodayIncome, tvTotalIncome;
    private SyRenWuAdapter adapter;
    // Kept across view rebuilds (the pager drops this page's view two pages away).
    private RenwuFeiLeiBean.DataBean data;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        tvTodayIncome = (TextView) view.findViewById(R.id.tv_today_income);
        tvTotalIncome = (TextView) view.findViewById(R.id.tv_total_income);
        RecyclerView rvClassify = (RecyclerView) view.findViewById(R.id.rv_classify);
        rvClassify.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new SyRenWuAdapter(R.layout.item_renwu_fenlei, new ArrayList<RenwuFeiLeiBean.DataBean.ClassifiesBean>());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is read from the adapter by position and cast to ClassifiesBean,
                // the type of the list the adapter was built with.
                openClassify((RenwuFeiLeiBean.DataBean.ClassifiesBean) adapter.getItem(position));
            }
        });
        rvClassify.setAdapter(adapter);
        // Fills the new view from the kept data before any request runs; on first creation data is
        // null, and the views keep their layout defaults until the reply comes.
        if (data != null) {
            showData();
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // There is no login check here, unlike the activity page, so guests fetch the categories
        // too.
        OkGo.get(Constants.BASE_URL + "/api/task/getTaskClassify").tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            RenwuFeiLeiBean bean = new Gson().fromJson(s, RenwuFeiLeiBean.class);
                            if (bean.status.equals("1")) {
                                // Stored before showData so that the reply outlives a later
                                // rebuild of the view.
                                data = bean.data;
                                showData();
                            } else {
                                ToastUtils.show(getActivity(), bean.msg);
                            }
                        } catch (Exception e) {
                            ToastUtils.show(getActivity(), getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(getActivity(), getString(R.string.error_network));
                    }
                });
    }

    private void showData() {
        // The three figures are shown exactly as the server sends them, with no formatting.
        tvMoney.setText(data.money);
        tvTodayIncome.setText(data.todayIncome);
        tvTotalIncome.setText(data.totalIncome);
        // setNewData swaps in the whole category list, so categories from an earlier reply are
        // gone.
        adapter.setNewData(data.classifies);
    }

    private void openClassify(RenwuFeiLeiBean.DataBean.ClassifiesBean item) {
        Context context = getActivity();
        // Type 1 opens the earning screen for the category's tcid, 2 a fixed task screen and 3 the
        // invite screen; 4 and 5 open two kinds of web screen, each given the category's url and
        // name. Any other type does nothing.
        switch (item.type) {
            case 1:
                MakeMoneyActivity.launch(context, item.tcid);
                break;
            case 2:
                ActivityUtils.startActivity(context, GaoTaskActivity.class);
                break;
            case 3:
                InviteFriendActivity.start(context);
                break;
            case 4:
                WebdkActivity.launch(context, item.url, item.name);
                break;
            case 5:
                Web1Activity.launch(context, item.url, item.name);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels by the fragment's tag, so a reply still pending when the fragment is destroyed
        // is dropped.
        OkGo.getInstance().cancelTag(this);
    }
}

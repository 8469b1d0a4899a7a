/*
 * Shows the user's income list. onCreateView sets up a vertical RecyclerView with an empty
 * MineShouRuAdapter, then loadData fetches the list from the server through OkGo, tagged with this
 * fragment. On success the Gson-parsed MineCzBean replaces the adapter's data when its status is
 * "1"; any other status has its msg toasted. A parse failure and a network error each toast their
 * own string resource. onDestroy cancels whatever request still carries this fragment's tag.
 */
package com.branovia.jifen.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovia.jifen.Constants;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.MineCzBean;
import com.branovia.jifen.ui.adapter.MineShouRuAdapter;
import com.branovia.jifen.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 收入明细: the user's income records, newest first.
 */
public class IncomeFragment extends Fragment {

    private MineShouRuAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty so the list can be attached before any data arrives; loadData fills it
        // later through setNewData.
        adapter = new MineShouRuAdapter(R.layout.item_shouru, new ArrayList<MineCzBean.DataBean>());
        rvList.setAdapter(adapter);
        // Called only after the adapter is assigned, because the success callback writes straight
        // into adapter.
        loadData();
        return view;
    }

    private void loadData() {
        // The tag is this fragment, the same object passed to cancelTag in onDestroy.
        OkGo.get(Constants.BASE_URL + "/api/user/getIncomeList").tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            MineCzBean bean = new Gson().fromJson(s, MineCzBean.class);
                            // Any status other than "1" counts as a refusal. A bean that Gson
                            // returns as null, or a null status, throws here and ends in the
                            // error_message toast below.
                            if (bean.status.equals("1")) {
                                adapter.setNewData(bean.data);
                            } else {
                                ToastUtils.show(getActivity(), bean.msg);
                            }
                        } catch (Exception e) {
                            // Catches JSON that Gson cannot map onto MineCzBean, as well as the
                            // null cases above.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still running under this fragment's tag.
        OkGo.getInstance().cancelTag(this);
    }
}

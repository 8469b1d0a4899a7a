/*
 * Fetches the user's invite count and shows it through ActivityAdapter, which reads a list of
 * integers holding one element. A successful reply replaces that single element in place, and then
 * the adapter is told to redraw.
 */
package com.branovia.jifen.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branovia.jifen.Constants;
import com.branovia.jifen.MyApp;
import com.branovia.jifen.R;
import com.branovia.jifen.ui.adapter.ActivityAdapter;
import com.branovia.jifen.ui.base.BaseLazyFragment;
import com.branovia.jifen.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 活动: the invite progress icons, lit by the user's invite count (0 for a guest).
 */
public class ActivityFragment extends BaseLazyFragment {

    private List<Integer> list = new ArrayList<>();
    private ActivityAdapter adapter;

    public ActivityFragment() {
        // The seed gives the list exactly one element from the start, so the page draws before any
        // reply; the reply handler keeps that size by clearing before it adds.
        list.add(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        RecyclerView rvActivity = (RecyclerView) view.findViewById(R.id.rv_activity);
        rvActivity.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ActivityAdapter(list, getActivity());
        rvActivity.setAdapter(adapter);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Without a logged-in user no request is made, and the list keeps whatever count it last
        // held.
        if (MyApp.getInstance().getUser() == null) {
            return;
        }
        OkGo.get(Constants.BASE_URL + "/api/task/getInviteData").tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject object = new JSONObject(s);
                            if (object.optString("status").equals("1")) {
                                list.clear();
                                // getJSONObject throws when data is missing, which sends control
                                // to the catch; optInt yields 0 when inviteNum is absent or not a
                                // number.
                                list.add(object.getJSONObject("data").optInt("inviteNum"));
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(getActivity(), object.optString("msg"));
                            }
                        } catch (JSONException e) {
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
        // Drops the request if the fragment is destroyed before the reply arrives.
        OkGo.getInstance().cancelTag(this);
    }
}

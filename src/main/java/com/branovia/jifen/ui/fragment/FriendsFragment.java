/*
 * Lists the users this account invited, through a FriendsAdapter. Unlike the lazy pages, it
 * requests the list every time its view is created, starting from an empty adapter. A reply with
 * status "1" replaces the whole list through setNewData.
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
import com.branovia.jifen.bean.InviteFriend;
import com.branovia.jifen.ui.adapter.FriendsAdapter;
import com.branovia.jifen.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 我的好友: the users this user invited, with what each earned.
 */
public class FriendsFragment extends Fragment {

    private FriendsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty so the list can draw before the reply arrives.
        adapter = new FriendsAdapter(R.layout.item_friends, new ArrayList<InviteFriend.DataBean.InvitersBean>());
        rvList.setAdapter(adapter);
        // Called from onCreateView rather than from a visibility hook, so each rebuilt view
        // triggers a fresh request, and the adapter it fills is the one just made.
        loadData();
        return view;
    }

    private void loadData() {
        OkGo.get(Constants.BASE_URL + "/api/user/getInviteFriends").tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Non-JSON text, an empty reply or a missing status all throw inside
                            // this try and end in the error_message toast.
                            InviteFriend bean = new Gson().fromJson(s, InviteFriend.class);
                            if (bean.getStatus().equals("1")) {
                                // A reply without a data object throws here as well and lands in
                                // the same catch.
                                adapter.setNewData(bean.getData().getInviters());
                            } else {
                                ToastUtils.show(getActivity(), bean.getMsg());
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}

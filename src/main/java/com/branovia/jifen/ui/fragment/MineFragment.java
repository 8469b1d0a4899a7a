/*
 * The account screen. The header shows the signed-in user's nickname from MyApp, or 点击登录 when no
 * user is held, and nine entries share one click handler. Feedback and about open for anyone.
 * Every other entry, the nickname included, opens LoginActivity for a result while no user is
 * held, and otherwise opens its own screen. The header is filled on the first lazy load and again
 * after any result comes back, so a login made meanwhile appears at once.
 */
package com.branovia.jifen.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovia.jifen.MyApp;
import com.branovia.jifen.R;
import com.branovia.jifen.ui.activity.FeedbackActivity;
import com.branovia.jifen.ui.activity.ForgetPasswdActivity;
import com.branovia.jifen.ui.activity.GuanYuWoMenActivity;
import com.branovia.jifen.ui.activity.LoginActivity;
import com.branovia.jifen.ui.activity.RecordActivity;
import com.branovia.jifen.ui.activity.SetPayPwdActivity;
import com.branovia.jifen.ui.activity.ShaishouruActivity;
import com.branovia.jifen.ui.activity.WithdrawCashActivity;
import com.branovia.jifen.ui.activity.WriteInviteCodeActivity;
import com.branovia.jifen.ui.base.BaseLazyFragment;
import com.branovia.jifen.utils.ActivityUtils;

/**
 * 我的: the user's nickname (or a login entry) and the account entries; guests are sent to log in.
 */
public class MineFragment extends BaseLazyFragment implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult does not check them and refreshes
     * the header for any result.
     */
    private static final int REQUEST_CODE_LOGIN = 1001;
    private static final int REQUEST_CODE_INVITE = 1002;

    private TextView tvNickname;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        // The nickname view is in the list, so a guest tapping it is sent to login. For a
        // signed-in user its id matches no case in the switch, so the tap does nothing.
        int[] ids = {R.id.tv_nickname, R.id.tv_withdraw, R.id.tv_record, R.id.tv_share_income, R.id.tv_pay_pwd,
                R.id.tv_invite_code, R.id.tv_change_pwd, R.id.tv_feedback, R.id.tv_about};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Fills the header when BaseLazyFragment triggers the first load.
        showUser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code and result code, a cancelled login included, so the header
        // always matches MyApp's current user.
        showUser();
    }

    private void showUser() {
        if (MyApp.getInstance().getUser() != null) {
            tvNickname.setText(MyApp.getInstance().getUser().nickname);
        } else {
            tvNickname.setText("点击登录");
        }
    }

    @Override
    public void onClick(View v) {
        // 关于和反馈不需要登录
        if (v.getId() == R.id.tv_feedback) {
            ActivityUtils.startActivity(getActivity(), FeedbackActivity.class);
            return;
        }
        if (v.getId() == R.id.tv_about) {
            ActivityUtils.startActivity(getActivity(), GuanYuWoMenActivity.class);
            return;
        }
        // Guest gate: every entry below needs a user, so a guest goes to login instead, and the
        // header refreshes on return.
        if (MyApp.getInstance().getUser() == null) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_CODE_LOGIN);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_withdraw:
                WithdrawCashActivity.start(getActivity());
                break;
            case R.id.tv_record:
                ActivityUtils.startActivity(getActivity(), RecordActivity.class);
                break;
            case R.id.tv_share_income:
                ShaishouruActivity.start(getActivity());
                break;
            case R.id.tv_pay_pwd:
                SetPayPwdActivity.start(getActivity());
                break;
            case R.id.tv_invite_code:
                // Started for a result, so the header is refreshed when the invite screen closes.
                startActivityForResult(new Intent(getActivity(), WriteInviteCodeActivity.class), REQUEST_CODE_INVITE);
                break;
            case R.id.tv_change_pwd:
                ForgetPasswdActivity.start(getActivity(), 1);
                break;
        }
    }
}

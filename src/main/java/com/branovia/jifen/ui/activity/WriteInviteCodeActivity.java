package com.branovia.jifen.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.a.b_2;
import com.lzy.a.c.e;
import com.lzy.a.j.h;
import com.branovia.jifen.R;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteInviteCodeActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.et_invite_code)
    EditText etInviteCode;
    @Bind(R.id.tv_next)
    TextView tvNext;

    private String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        ButterKnife.bind(this);
        initBaseLayout();
    }

    private void initBaseLayout() {
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                finish();
                break;

            case R.id.tv_next:
                inviteCode = etInviteCode.getText().toString();
                if (!TextUtils.isEmpty(inviteCode)) {
                    initLoadingDialog();
                } else {
                    ToastUtils.show(WriteInviteCodeActivity.this, getString(R.string.invite_text2));
                }
                break;
            default:
                break;
        }
    }

    private void initLoadingDialog() {
        showLoadingDialog();
        String url = "http://203.0.113.10:8090/api/user/addInvite";
        h request = (h) b_2.b(url)
                .a("inviteCode", inviteCode);
        request.b(new e() {
            @Override
            public void a(String s, Call call, Response response) {
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optString("status").equals("1")) {
                            ToastUtils.show(WriteInviteCodeActivity.this, getString(R.string.invite_text3));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(WriteInviteCodeActivity.this, jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        ToastUtils.show(WriteInviteCodeActivity.this, getString(R.string.error_message));
                    }

                }
                dismissLoadingDialog();
            }

            @Override
            public void a(Call call, Response response, Exception e) {
                super.a(call, response, e);
                ToastUtils.show(WriteInviteCodeActivity.this, getString(R.string.error_network));
                dismissLoadingDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        b_2.a().a(this);
    }

}

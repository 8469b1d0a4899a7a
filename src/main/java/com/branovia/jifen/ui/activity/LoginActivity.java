/*
 * Collects phone and password, rejects empty fields with a toast, then posts both to the login
 * endpoint while the loading dialog is shown. The reply is parsed with Gson: status "1" marks
 * success, and any other status shows the server's msg. The request is tagged with this screen so
 * onDestroy can cancel it.
 */
package com.branovia.jifen.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.branovia.jifen.Constants;
import com.branovia.jifen.MyApp;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.Login;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 登录: phone and password; on success the user is kept in MyApp and RESULT_OK goes back.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_forget:
                ForgetPasswdActivity.start(this, 0);
                break;
            case R.id.btn_login:
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // never reaches the server.
                String phone = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                    ToastUtils.show(this, getString(R.string.info_incomplete));
                } else {
                    login(phone, password);
                }
                break;
        }
    }

    private void login(String phone, String password) {
        // Every callback path below dismisses this dialog, which the user cannot cancel because
        // BaseActivity builds it with setCancelable(false).
        showLoadingDialog();
        OkGo.post(Constants.BASE_URL + "/api/user/login").tag(this)
                .params("mobile", phone)
                .params("password", password)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoadingDialog();
                        try {
                            Login login = new Gson().fromJson(s, Login.class);
                            // An empty reply, non-JSON text or a reply without status throws here
                            // and lands in the catch below, which shows the generic error_message
                            // toast instead of crashing.
                            if (login.status.equals("1")) {
                                MyApp.getInstance().setUser(login.data);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.show(LoginActivity.this, login.msg);
                            }
                        } catch (Exception e) {
                            ToastUtils.show(LoginActivity.this, getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Closes the dialog on the network-failure path too, so the screen is not
                        // left blocked.
                        dismissLoadingDialog();
                        ToastUtils.show(LoginActivity.this, getString(R.string.error_network));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending login request when the screen goes away.
        OkGo.getInstance().cancelTag(this);
    }
}

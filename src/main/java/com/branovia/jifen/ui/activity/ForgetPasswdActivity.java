/*
 * Handles two password flows chosen by the "num" extra: mode 0 resets a forgotten password after
 * SMS verification, and any other value changes it using the old password. In mode 0, the get-code
 * tap validates the phone, starts a 60-second countdown and requests a code through SMSSDK. The
 * submit tap then sends the typed code for checking, and SmsHelper calls back into onCodeVerified,
 * which posts the encrypted phone and new password. In the other mode, submit checks the three
 * password fields and posts them to the update endpoint. The phone and password fields carry
 * values from onClick to onCodeVerified.
 */
package com.branovia.jifen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.branovia.jifen.Constants;
import com.branovia.jifen.MyApp;
import com.branovia.jifen.R;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.utils.Base64Utils;
import com.branovia.jifen.utils.LogUtil;
import com.branovia.jifen.utils.RsaUtils;
import com.branovia.jifen.utils.SmsHelper;
import com.branovia.jifen.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswdActivity extends BaseActivity implements SmsHelper.Callback {

    private String logTag = ForgetPasswdActivity.class.getSimpleName();

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.edt_code)
    EditText edtCode;
    @Bind(R.id.tv_getcode)
    TextView tvGetcode;
    @Bind(R.id.edt_passwd)
    EditText edtPasswd;
    @Bind(R.id.btn_regist)
    Button btnRegist;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_show)
    ImageView ivShow;
    @Bind(R.id.ll_control)
    LinearLayout llControl;
    @Bind(R.id.et_old_pwd)
    EditText etOldPwd;
    @Bind(R.id.et_new_pwd)
    EditText etNewPwd;
    @Bind(R.id.et_new_repwd)
    EditText etNewRepwd;
    @Bind(R.id.ll_control2)
    LinearLayout llControl2;

    private CodeCountDownTimer countDownTimer;
    private String phone;
    private String password;
    private boolean resetDone = false;
    /**
     * Set by sendCode; until a code has been requested in this activity, submitting in mode 0
     * shows the error_code toast instead of verifying.
     */
    private boolean codeSent = false;

    /**
     * 0 selects the SMS reset panel (llControl); any other value selects the change-password panel
     * (llControl2). It is read once in onCreate from the "num" extra that start sets.
     */
    private int mode = 0;

    /**
     * 短信验证
     */
    private SmsHelper smsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passwd);
        ButterKnife.bind(this);
        mode = getIntent().getIntExtra("num", 0);
        if (mode == 0) {
            tvTitle.setText(getString(R.string.reset_passwd));
            llControl.setVisibility(View.VISIBLE);
            llControl2.setVisibility(View.GONE);
        } else {
            tvTitle.setText(getString(R.string.per_reset_passwd));
            llControl.setVisibility(View.GONE);
            llControl2.setVisibility(View.VISIBLE);
        }
        // The password starts masked with ivShow unselected; the iv_show branch of onClick toggles
        // both together.
        edtPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ivShow.setSelected(false);
        smsHelper = SmsHelper.getInstance();
    }

    @OnClick({R.id.iv_back, R.id.tv_getcode, R.id.iv_show, R.id.btn_regist})
    public void onClick(View view) {
        // Both values are re-read on every click, so onCodeVerified later sends whatever the
        // fields held at the latest click.
        phone = edtPhone.getText().toString();
        password = edtPasswd.getText().toString();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getcode:
                // Disabled at once so repeated taps cannot request a second code; it is re-enabled
                // here if the number fails validation, and otherwise when the countdown finishes.
                tvGetcode.setEnabled(false);
                if (isValidPhone(phone)) {
                    sendCode();
                } else {
                    ToastUtils.show(this, getString(R.string.true_num));
                    tvGetcode.setEnabled(true);
                }
                break;
            case R.id.iv_show:
                if (ivShow.isSelected()) {
                    edtPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShow.setSelected(false);
                } else {
                    edtPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShow.setSelected(true);
                }
                break;
            case R.id.btn_regist:
                if (mode == 0) {
                    String code = edtCode.getText().toString();
                    // All three fields must be non-empty, and a code must have been requested
                    // first.
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)
                            || TextUtils.isEmpty(password)) {
                        ToastUtils.show(this, getString(R.string.info_incomplete));
                    } else if (codeSent) {
                        // The result arrives later; registering this activity as SmsHelper's
                        // callback routes success to onCodeVerified.
                        SMSSDK.submitVerificationCode("86", phone, code);
                        smsHelper.setCallback(this);
                    } else {
                        ToastUtils.show(this, getString(R.string.error_code));
                    }
                } else {
                    String oldPasswd = etOldPwd.getText().toString();
                    String newPasswd = etNewPwd.getText().toString();
                    String newRepwd = etNewRepwd.getText().toString();
                    if (TextUtils.isEmpty(oldPasswd) || TextUtils.isEmpty(newPasswd) || TextUtils.isEmpty(newRepwd)) {
                        ToastUtils.show(this, getString(R.string.info_incomplete));
                    } else if (!newPasswd.equals(newRepwd)) {
                        // A mismatch between the two new-password entries shows the same
                        // info_incomplete toast as an empty field.
                        ToastUtils.show(this, getString(R.string.info_incomplete));
                    } else {
                        changePassword(oldPasswd, newPasswd);
                    }
                }
                break;
        }
    }

    /**
     * Posts the old and new passwords as typed; the server's msg is toasted whenever the reply
     * parses, and the screen closes only when status is "1". status is read with optString, so a
     * missing status gives an empty string and no finish rather than a JSONException.
     */
    private void changePassword(String oldPwd, String newPwd) {
        showLoadingDialog();
        OkGo.post(Constants.BASE_URL + "/api/user/updatePwd")
                .params("oldPwd", oldPwd)
                .params("newPwd", newPwd)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            ToastUtils.show(MyApp.getAppContext(), jsonObject.getString("msg"));
                            if (jsonObject.optString("status").equals("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_message));
                        }
                        // The dialog is dismissed after the try/catch, so both parsed and
                        // unparsable replies close it; onError handles transport failures.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_network));
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onCodeVerified() {
        // Example: phone 13800000000 and password abc123 give
        // "mobile:13800000000,password:abc123". That string is encrypted by RsaUtils with the
        // embedded key string, Base64-encoded and sent as the single data parameter.
        String info = "mobile:" + phone + ",password:" + password;
        String encryptedInfo = Base64Utils.encode(RsaUtils.encrypt(info, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDC72eSYVOsk9savlVZjENa+es+qIKT5vnv2arQ1JeKmlVpcGqb0XK2M1PPDb8QCSFOpgiIfalsT67VcS3sI7UYarfQosMEn0/qRbFVF4i0zCKUtYjZelXcvLtXx8aYkh3ae+j3DtLrGQuu2ul/MnVuKOQl6W2o6SMY/UUc9TLC3QIDAQAB"));
        showLoadingDialog();
        OkGo.post(Constants.BASE_URL + "/api/user/resetPwd")
                .params("data", encryptedInfo)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getInt and getString throw JSONException when status or msg is
                            // missing, which leads to the generic error toast; otherwise msg is
                            // shown whether or not status is 1.
                            int status = jsonObject.getInt("status");
                            String msg = jsonObject.getString("msg");
                            if (status == 1) {
                                finish();
                            }
                            ToastUtils.show(MyApp.getAppContext(), msg);
                        } catch (JSONException e) {
                            ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_message));
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_network));
                        dismissLoadingDialog();
                    }
                });
        // Logged right after the request is queued, before any reply arrives.
        LogUtil.error(logTag, "验证成功");
    }

    private void sendCode() {
        // Called before every new code request.
        smsHelper.reset();
        // 60 * 1000 = 60000 ms with 1000 ms ticks, so the get-code text stays disabled for about
        // 60 seconds until onFinish re-enables it.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
        SMSSDK.getVerificationCode("86", phone, new OnSendMessageHandler() {

            @Override
            public boolean onSendMessage(String country, String phone) {
                return false;
            }

        });
        // Set as soon as the request is issued, not when the SMS arrives.
        codeSent = true;
    }

    /**
     * 手机号验证
     */
    public static boolean isValidPhone(String phone) {
        // Example: 13912345678 matches (11 digits, a 1 followed by one of 3, 4, 5, 7 or 8);
        // 12912345678, a 10-digit number or an empty string does not.
        Pattern p = Pattern.compile("^[1][34578][0-9]{9}$"); // 验证手机号
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so onTick and onFinish do not touch tvGetcode after the activity is gone; the
        // timer is null when no code was ever requested.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * The mode is stored under "num" and read back in onCreate; 0 opens the SMS reset flow.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, ForgetPasswdActivity.class);
        context.startActivity(intent.putExtra("num", mode));
    }

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture,
                                  long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Keeps the get-code text disabled on each tick; its label is not changed until
            // onFinish.
            tvGetcode.setEnabled(false);

        }

        @Override
        public void onFinish() {
            // Re-enables the get-code text and restores its label, so a new code can be requested
            // after the countdown ends.
            tvGetcode.setEnabled(true);
            tvGetcode.setText(getString(R.string.get_code));
        }

    }
}

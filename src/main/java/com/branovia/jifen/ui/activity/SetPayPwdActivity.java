/*
 * Runs a two-step payment password entry: the user types six digits, taps save, types them again,
 * and a matching pair is posted to the server. The CodeView listener copies each edit into
 * inputCode, and during step 2 also into confirmPassword. onClick reads those fields and moves
 * step from 1 to 2. rl2 holds the entry form and rl1 is shown only after the server reports
 * success. The request is tagged with the activity so that onDestroy can cancel it.
 */
package com.branovia.jifen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.branovia.jifen.Constants;
import com.branovia.jifen.R;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.ui.widget.codeView.CodeView;
import com.branovia.jifen.ui.widget.codeView.KeyboardView;
import com.branovia.jifen.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPayPwdActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_band)
    TextView tvBand;
    @Bind(R.id.password_view)
    CodeView passwordView;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.keyboard_view)
    KeyboardView keyboardView;
    @Bind(R.id.rl1)
    RelativeLayout rl1;
    @Bind(R.id.tv_warn)
    TextView tvWarn;
    @Bind(R.id.rl2)
    RelativeLayout rl2;

    /**
     * Latest content reported by passwordView. It is null until the first edit, and the save check
     * treats null as empty.
     */
    private String inputCode;
    /**
     * Starts at 1. It becomes 2 once the first entry is stored in firstPassword, and nothing shown
     * here sets it back to 1.
     */
    private int step = 1;//第一次输入，第二次确认
    /**
     * firstPassword is copied from inputCode when step 1 is saved. confirmPassword is written only
     * by the listener while step is 2, so it stays null until an edit is reported in that step.
     */
    private String firstPassword, confirmPassword;
    /**
     * Read from the intent extra "code" with a default of 0. Only the value 1 changes behaviour:
     * it makes the back button return RESULT_OK.
     */
    private int codeType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pay_pwd);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Sets the starting screen: the entry form rl2 is visible, while the success panel rl1 and the
     * keyboard stay hidden until passwordView is tapped.
     */
    private void initView() {
        codeType = getIntent().getIntExtra("code", 0);
        rl1.setVisibility(View.INVISIBLE);
        rl2.setVisibility(View.VISIBLE);
        keyboardView.setVisibility(View.INVISIBLE);
        passwordView.setShowType(CodeView.SHOW_TYPE_DOT);
        // Six must match the length check in onClick. If one changes without the other, saving is
        // blocked or accepts the wrong length.
        passwordView.setLength(6);
        keyboardView.setCodeView(passwordView);
        keyboardView.setIsDotVisible(false);
        // Both callbacks do the same work, so the fields follow the content on every change, not
        // only when all digits are filled. The length check on save decides whether the entry is
        // complete.
        passwordView.setListener(new CodeView.CodeListener() {
            @Override
            public void onTextChanged(String content) {
                inputCode = content;
                if (step == 2) {
                    confirmPassword = content;
                }
            }

            @Override
            public void onComplete(String content) {
                inputCode = content;
                if (step == 2) {
                    confirmPassword = content;
                }
            }
        });


    }

    @OnClick({R.id.tv_save, R.id.iv_back, R.id.password_view})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the code view is the only path that shows the keyboard hidden in initView.
            case R.id.password_view:
                keyboardView.show();
                break;
            case R.id.tv_save:
                //保存
                if (TextUtils.isEmpty(inputCode) || inputCode.length() != 6) {
                    // Example: after four digits inputCode has length 4, so this hint toast
                    // appears and step stays unchanged.
                    ToastUtils.show(this, getString(R.string.set_pay_text));
                    break;
                }
                // Example: saving 123456 in step 1 stores firstPassword as "123456", sets step to
                // 2, clears the dots and swaps the hint text so the user re-enters the code.
                if (step == 1) {
                    //提示确认密码
                    firstPassword = inputCode;
                    step = 2;
                    passwordView.setCode("");
                    tvWarn.setText(getString(R.string.set_pay_text5));
                } else if (step == 2) {
                    //判断两次密码一致
                    if (firstPassword.equals(confirmPassword)) {
                        // Only a match posts the password. The request sends inputCode, which
                        // equals confirmPassword here because the listener sets both together. If
                        // no edit was reported after the reset, confirmPassword is null, equals
                        // returns false, and the mismatch toast is shown.
                        savePayPwd();
                    } else {
                        ToastUtils.show(this, getString(R.string.set_pay_text4));
                    }
                }
                break;
            case R.id.iv_back:
                // RESULT_OK is set whenever codeType is 1, whether or not a password was saved.
                // Any other value finishes with the default result.
                if(codeType==1){
                    setResult(RESULT_OK);
                }
                finish();
                break;
        }
    }

    /**
     * Shows the loading dialog, posts inputCode as payPwd, and hides the dialog in both the
     * success and error callbacks.
     */
    private void savePayPwd() {
        showLoadingDialog();
        // 提交支付密码
        OkGo.post(Constants.BASE_URL + "/api/user/setPayPwd").tag(this)
                .params("payPwd", inputCode)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result, Call call, Response response) {
                        try {
                            // A null body skips parsing, but the loading dialog is still dismissed
                            // below.
                            if (result != null) {
                                JSONObject object = new JSONObject(result);
                                // Status "1" reveals the success panel rl1 and hides the form and
                                // keyboard. Any other status only shows a failure toast and leaves
                                // the form in step 2 for another attempt.
                                if (object.optString("status").equals("1")) {
                                    rl1.setVisibility(View.VISIBLE);
                                    rl2.setVisibility(View.INVISIBLE);
                                    keyboardView.setVisibility(View.INVISIBLE);
                                    ToastUtils.show(SetPayPwdActivity.this, getString(R.string.set_pay_text2));
                                } else {
                                    ToastUtils.show(SetPayPwdActivity.this, getString(R.string.set_pay_text3));
                                }
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not valid JSON. Because the catch does not
                            // return, dismissal below still runs.
                            ToastUtils.show(SetPayPwdActivity.this, getString(R.string.error_message));
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(SetPayPwdActivity.this, getString(R.string.error_network));
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight savePayPwd request tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Launches without the "code" extra, so codeType is 0 and the back button never sets
     * RESULT_OK. A caller that needs the result has to put code=1 into its own intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetPayPwdActivity.class);
        context.startActivity(intent);
    }
}

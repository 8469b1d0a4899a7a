/*
 * Lets the user withdraw part of their balance to a linked account. onCreate binds views, wires
 * the custom number keyboard and amount filter, then fetches the account name and balance;
 * showWithdrawData marks tvSave selected only when the balance is at least 10. Tapping save checks
 * the amount against that balance and the minimum of 10, then opens a six-digit password dialog
 * whose views reuse this activity's onClick. Submitting posts the amount and password as one
 * encrypted string. On success the control panels swap and hasWithdrawn is set, so leaving through
 * back returns RESULT_OK.
 */
package com.branovia.jifen.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.branovia.jifen.Constants;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.WithdrawData;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.ui.widget.codeView.CodeView;
import com.branovia.jifen.ui.widget.codeView.KeyboardView;
import com.branovia.jifen.utils.Base64Utils;
import com.branovia.jifen.utils.MoneyInputFilter;
import com.branovia.jifen.utils.RsaUtils;
import com.branovia.jifen.utils.SpanUtils;
import com.branovia.jifen.utils.ToastUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_account)
    TextView tvAccount;
    @Bind(R.id.et_num)
    EditText etNum;
    @Bind(R.id.tv_save)
    TextView tvSave;
    @Bind(R.id.keyboard_view)
    KeyboardView keyboardView;
    @Bind(R.id.tv_finish)
    TextView tvFinish;
    @Bind(R.id.ll_control)
    LinearLayout llControl;
    @Bind(R.id.ll_control2)
    LinearLayout llControl2;
    @Bind(R.id.tv_money)
    TextView tvMoney;


    /**
     * Balance parsed from the server's money string. It stays 0 until the fetch succeeds, and
     * tvSave stays unselected until then, so save is refused before data arrives.
     */
    private double balance = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        ButterKnife.bind(this);
        // initView runs first so tvSave starts unselected and the keyboard is wired before the
        // response can arrive.
        initView();
        initData();
    }

    /**
     * Treats status "1" as success and copies the three fields of data into a WithdrawData. Any
     * exception is caught and shown as the generic error toast: a missing data object, or a money
     * string that showWithdrawData cannot parse. A null body skips straight to dismissing the
     * loading dialog with no message.
     */
    private void initData() {
        showLoadingDialog();
        String url = Constants.BASE_URL + "/api/user/getWithdrawData";
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.optString("status").equals("1")) {
                            WithdrawData data = new WithdrawData();
                            WithdrawData.DataBean bean = new WithdrawData.DataBean();
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            bean.setAlipayUserId(dataObject.optString("alipayUserId"));
                            bean.setAlipayUserNickname(dataObject.optString("alipayUserNickname"));
                            bean.setMoney(dataObject.optString("money"));
                            data.setData(bean);
                            showWithdrawData(data);
                        } else {
                            ToastUtils.show(WithdrawCashActivity.this, jsonObject.optString("msg"));
                        }
                    } catch (Exception e) {
                        ToastUtils.show(WithdrawCashActivity.this, getString(R.string.error_message));
                    }
                }
                // Reached on every success-callback path, including a parse failure and a null
                // body, so the loading dialog never stays up.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(WithdrawCashActivity.this, getString(R.string.error_network));
                dismissLoadingDialog();

            }
        });
    }


    /**
     * Builds a two-colour line: the label in fontcolor6, then " <money>元" in text_instu. The
     * selected state of tvSave doubles as the enough-balance flag that onClick reads. For example,
     * money "9.5" leaves it unselected with withdraw_text2, and "10" selects it with
     * withdraw_text8.
     */
    private void showWithdrawData(WithdrawData data) {
        tvAccount.setText(getString(R.string.withdraw_text6) + data.getData().getAlipayUserNickname());
        CharSequence s = new SpanUtils().append(getString(R.string.withdraw_text7))
                .setForegroundColor(getResources().getColor(R.color.fontcolor6))
                .append(" " + data.getData().getMoney() + "元")
                .setForegroundColor(getResources().getColor(R.color.text_instu))
                .create();
        tvMoney.setText(s);
        balance = Double.valueOf(data.getData().getMoney());
        //设置按钮可用状态
        if (balance < 10) {
            tvSave.setSelected(false);
            tvSave.setText(getString(R.string.withdraw_text2));
        } else {
            tvSave.setSelected(true);
            tvSave.setText(getString(R.string.withdraw_text8));
        }
    }


    /**
     * The custom keyboard starts invisible and types into etNum. setFilters replaces the field's
     * whole filter array with the single MoneyInputFilter. The dot key is shown because amounts
     * may have decimals.
     */
    private void initView() {
        tvSave.setSelected(false);
        keyboardView.setVisibility(View.INVISIBLE);
        keyboardView.setEditView(etNum);
        etNum.setSelection(etNum.length());
        //限制输入的格式
        MoneyInputFilter[] digitsFilters = new MoneyInputFilter[]{new MoneyInputFilter()};
        etNum.setFilters(digitsFilters);
        keyboardView.setIsDotVisible(true);
    }

    /**
     * One handler serves both the views bound by ButterKnife and the dialog's payPwdView,
     * tv_cancel and tv_save2, which showPasswordDialog registers with setOnClickListener(this).
     */
    @OnClick({R.id.iv_back, R.id.tv_save, R.id.et_num, R.id.tv_finish})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Back returns RESULT_OK only after a successful withdrawal, while tv_finish
                // always returns it.
                if (hasWithdrawn) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.tv_finish:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_cancel:
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                break;

            case R.id.tv_save:
                //账户余额小于10元状态
                if (!tvSave.isSelected()) {
                    ToastUtils.show(WithdrawCashActivity.this, getString(R.string.withdraw_text2));
                    return;
                }

                if (etNum.getText().toString().length() == 0) {
                    ToastUtils.show(WithdrawCashActivity.this, getString(R.string.withdraw_text3));
                    return;
                }
                if (Double.valueOf(etNum.getText().toString()) > balance) {
                    ToastUtils.show(WithdrawCashActivity.this, getString(R.string.withdraw_text5));
                    return;
                }
                if (Double.valueOf(etNum.getText().toString()) < 10) {
                    ToastUtils.show(WithdrawCashActivity.this, getString(R.string.withdraw_text16));
                    return;
                }
                showPasswordDialog();
                break;

            case R.id.et_num:
                //收起系统键盘 弹出数字键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etNum.getWindowToken(), 0); //强制隐藏键盘
                keyboardView.show();
                break;
            // The dot key is hidden because the password is digits only.
            case R.id.payPwdView:
                payKeyboardView.setIsDotVisible(false);
                payKeyboardView.show();
                break;
            case R.id.tv_save2:
                // The CodeView listener updates payPassword on every keystroke, so a length of 6
                // means all digits are entered; anything shorter shows withdraw_text and keeps the
                // dialog open.
                if (payDialog != null && payPassword != null && payPassword.length() == 6) {//提现
                    submitWithdraw();
                } else {
                    ToastUtils.show(WithdrawCashActivity.this, getString(R.string.withdraw_text));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sends the amount and password as one string, e.g. "money:20,password:123456". RsaUtils
     * encrypts it with the inline key string and Base64Utils encodes the result into the single
     * data parameter. The amount is re-read from etNum at submit time. Only JSONException is
     * caught here.
     */
    private void submitWithdraw() {
        showLoadingDialog();
        String money = etNum.getText().toString();
        String url = Constants.BASE_URL + "/api/pay/withdraw";
        String info = "money" + ":" + money + "," + "password" + ":" + payPassword;
        String encryptedInfo = Base64Utils.encode(RsaUtils.encrypt(info,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDC72eSYVOsk9savlVZjENa+es+qIKT5vnv2arQ1JeKmlVpcGqb0XK2M1PPDb8QCSFOpgiIfalsT67VcS3sI7UYarfQosMEn0/qRbFVF4i0zCKUtYjZelXcvLtXx8aYkh3ae+j3DtLrGQuu2ul/MnVuKOQl6W2o6SMY/UUc9TLC3QIDAQAB"));
        OkGo.post(url).params("data", encryptedInfo).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Status "1" closes the dialog through onWithdrawSuccess. Any other status
                        // shows the server's msg and leaves the dialog open for another attempt.
                        if (jsonObject.optString("status").equals("1")) {//提现成功
                            ToastUtils.show(WithdrawCashActivity.this, getString(R.string.withdraw_text9));
                            onWithdrawSuccess();
                        } else {
                            ToastUtils.show(WithdrawCashActivity.this, jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        ToastUtils.show(WithdrawCashActivity.this, getString(R.string.error_message));
                    }

                }
                // Reached on every success-callback path, parse error included.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(WithdrawCashActivity.this, getString(R.string.error_network));
                dismissLoadingDialog();

            }
        });

    }

    /**
     * payDialog is non-null here because tv_save2 reaches submitWithdraw only when payDialog is
     * set. The panel swap hides llControl2 and shows llControl, and hasWithdrawn changes what back
     * returns.
     */
    private void onWithdrawSuccess() {
        payDialog.dismiss();
        llControl2.setVisibility(View.GONE);
        llControl.setVisibility(View.VISIBLE);
        hasWithdrawn = true;
    }

    /**
     * Set only by onWithdrawSuccess and never reset for the life of the activity.
     */
    private boolean hasWithdrawn = false;

    /**
     * Replaced on each showPasswordDialog call; payPassword always holds the latest CodeView text.
     */
    private Dialog payDialog;
    private KeyboardView payKeyboardView;
    private String payPassword;

    /**
     * Clears payPassword first so a code entered in an earlier dialog cannot be submitted. The
     * window is transparent and fills the screen, so the layout draws its own backdrop. The code
     * view takes six characters shown as dots, and the dialog's keyboard types into it.
     */
    private void showPasswordDialog() {
        payPassword = null;
        payDialog = new Dialog(this);
        payDialog.setContentView(R.layout.layout_pwd_dialog);
        Window window = payDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        payDialog.show();
        CodeView payPwdView = (CodeView) payDialog.findViewById(R.id.payPwdView);
        payKeyboardView = (KeyboardView) payDialog.findViewById(R.id.keyboard_view2);
        TextView tvCancel = (TextView) payDialog.findViewById(R.id.tv_cancel);
        TextView tvSubmit = (TextView) payDialog.findViewById(R.id.tv_save2);
        payPwdView.setLength(6);
        payPwdView.setShowType(CodeView.SHOW_TYPE_DOT);
        payPwdView.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        payKeyboardView.setCodeView(payPwdView);
        payKeyboardView.setIsDotVisible(false);
        // Both callbacks store the text, so payPassword also follows deletions and not only a
        // completed entry.
        payPwdView.setListener(new CodeView.CodeListener() {
            @Override
            public void onComplete(String text) {
                payPassword = text;
            }

            @Override
            public void onTextChanged(String text) {
                payPassword = text;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo requests that carry this activity as their tag.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Uses startActivity rather than startActivityForResult, so the RESULT_OK set by this screen
     * reaches no caller when it is opened this way.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, WithdrawCashActivity.class));
    }
}

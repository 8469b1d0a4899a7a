/*
 * Collects an invite code and posts it to the server. Tapping next copies the field into
 * inviteCode and rejects empty text with a toast; otherwise submitInviteCode posts it with this
 * activity as the request tag. Status "1" shows a confirmation and finishes with RESULT_OK, while
 * other statuses show the server's msg and keep the screen open. onDestroy cancels the tagged
 * request so its callback is dropped after teardown.
 */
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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.branovia.jifen.Constants;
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

    /**
     * Holds the text read at the last tap on next; submitInviteCode sends this value, not the
     * field's current text.
     */
    private String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                finish();
                break;

            case R.id.tv_next:
                inviteCode = etInviteCode.getText().toString();
                // TextUtils.isEmpty rejects only empty text, so whitespace-only input such as " "
                // is still submitted.
                if (!TextUtils.isEmpty(inviteCode)) {
                    submitInviteCode();
                } else {
                    ToastUtils.show(WriteInviteCodeActivity.this, getString(R.string.invite_text2));
                }
                break;
            default:
                break;
        }
    }

    private void submitInviteCode() {
        showLoadingDialog();
        String url = Constants.BASE_URL + "/api/user/addInvite";
        // Tagged with this activity to match the cancelTag in onDestroy.
        OkGo.post(url).tag(this).params("inviteCode", inviteCode).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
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
                // Runs after both success and failure statuses; on status "1" the activity is
                // already finishing at this point.
                dismissLoadingDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(WriteInviteCodeActivity.this, getString(R.string.error_network));
                dismissLoadingDialog();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

}

/*
 * Shows an invite-friends screen with a total invite count, a total income and six reward rows
 * whose status text depends on how many friends were invited today. On creation it labels the rows
 * and calls loadInviteData, which fills the numbers from the server for a logged-in user or uses
 * zeros otherwise, passing them to showInviteStats. Tapping invite either opens a bottom share
 * popup or, with no user, starts the login screen and reloads the data when login returns OK. One
 * onClick serves both the bound views and the popup buttons, and shareToPlatform turns a platform
 * button into a web share that carries the user's uid.
 */
package com.branovia.jifen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.branovia.jifen.Constants;
import com.branovia.jifen.MyApp;
import com.branovia.jifen.R;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.ui.widget.SharePopupWindow;
import com.branovia.jifen.utils.ActivityUtils;
import com.branovia.jifen.utils.SpanUtils;
import com.branovia.jifen.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to the login screen; onActivityResult reloads invite data only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_LOGIN = 1001;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_task_title)
    TextView tvTaskTitle;
    @Bind(R.id.ll_control)
    LinearLayout llControl;
    @Bind(R.id.ll_control2)
    LinearLayout llControl2;
    @Bind(R.id.tv_invite)
    TextView tvInvite;
    @Bind(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Each of rows 1 to 6 has a friend-count label, a money label and a status label;
     * showInviteStats rewrites only the status labels.
     */
    @Bind(R.id.tv_friend_1)
    TextView tvFriend1;
    @Bind(R.id.tv_get_money_1)
    TextView tvGetMoney1;
    @Bind(R.id.tv_get_all_1)
    TextView tvGetAll1;
    @Bind(R.id.tv_friend_2)
    TextView tvFriend2;
    @Bind(R.id.tv_get_money_2)
    TextView tvGetMoney2;
    @Bind(R.id.tv_get_all_2)
    TextView tvGetAll2;
    @Bind(R.id.tv_friend_3)
    TextView tvFriend3;
    @Bind(R.id.tv_get_money_3)
    TextView tvGetMoney3;
    @Bind(R.id.tv_get_all_3)
    TextView tvGetAll3;
    @Bind(R.id.tv_friend_4)
    TextView tvFriend4;
    @Bind(R.id.tv_get_money_4)
    TextView tvGetMoney4;
    @Bind(R.id.tv_get_all_4)
    TextView tvGetAll4;
    @Bind(R.id.tv_friend_5)
    TextView tvFriend5;
    @Bind(R.id.tv_get_money_5)
    TextView tvGetMoney5;
    @Bind(R.id.tv_get_all_5)
    TextView tvGetAll5;
    @Bind(R.id.tv_friend_6)
    TextView tvFriend6;
    @Bind(R.id.tv_get_money_6)
    TextView tvGetMoney6;
    @Bind(R.id.tv_get_all_6)
    TextView tvGetAll6;

    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_money)
    TextView tvMoney;

    @Bind(R.id.tv_intro)
    TextView tvIntro;
    // 分享弹出窗口
    private SharePopupWindow sharePopup;
    /**
     * Inflated once together with sharePopup and reused for every showing, so each showing sets
     * listeners again on the same buttons.
     */
    private View shareView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists only from KitKat (API 19), so older devices keep
        // the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_invite_friends);
        // Binding has to follow setContentView because the binder looks up each id in that layout.
        // initView and loadInviteData then write to the bound fields.
        ButterKnife.bind(this);
        initView();
        loadInviteData();
    }

    // 初始化界面的值
    private void loadInviteData() {
        // With no logged-in user no request is made. The screen shows a count of 0, an income of
        // 0.00 and every reward row as not reached, because today's count of 0 takes the last
        // branch of showInviteStats.
        if (MyApp.getInstance().getUser() == null) {
            // 显示默认值
            showInviteStats("0", "0.00", "0");
            return;
        }
        // 请求数据
        OkGo.get(Constants.BASE_URL + "/api/task/getInviteData").execute(new StringCallback() {
            // The body is parsed as JSON. Success means status "1" together with a data object
            // holding inviteNum, allIncome and todayInviteNum.
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A null body returns without touching the views, so they keep whatever they
                // showed before.
                if (s == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(s);
                    // optString returns an empty string for a missing status, so a reply without
                    // it goes to the error branch instead of throwing.
                    if (json.optString("status").equals("1")) {
                        JSONObject obj = json.optJSONObject("data");
                        // Missing fields in data arrive as empty strings. An empty todayInviteNum
                        // leaves the reward labels unchanged, and a non-numeric one makes
                        // Integer.valueOf throw, which the catch below turns into the error toast.
                        showInviteStats(obj.optString("inviteNum"), obj.optString("allIncome"),
                                obj.optString("todayInviteNum"));
                    } else {
                        ToastUtils.show(InviteFriendActivity.this, getString(R.string.error_message));
                        showInviteStats("0", "0.00", "0");
                    }
                } catch (Exception e) {
                    // A parse failure shows the error toast but, unlike the status and network
                    // failure paths, does not reset the stats to zero.
                    ToastUtils.show(InviteFriendActivity.this, getString(R.string.error_message));
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure shows the network error toast and falls back to the same zero
                // values used when logged out.
                super.onError(call, response, e);
                ToastUtils.show(InviteFriendActivity.this, getString(R.string.error_network));
                showInviteStats("0", "0.00", "0");
            }
        });
    }

    /**
     * Sets the two totals exactly as given, then chooses the status of all six rows from todayStr.
     * An empty todayStr skips the row update entirely.
     */
    private void showInviteStats(String countStr, String moneyStr, String todayStr) {
        tvCount.setText(countStr);
        tvMoney.setText(moneyStr);

        // 按今日邀请人数决定各档奖励的状态
        if (!TextUtils.isEmpty(todayStr)) {
            // Integer.valueOf rejects text such as "3.0" or "abc". From onSuccess that exception
            // is caught there, and the other callers pass the literal "0".
            int todayCount = Integer.valueOf(todayStr);
            // The thresholds are checked from highest to lowest, so each count matches one branch.
            // For example, today = 12 fails the checks for 20 and 15 and matches 10, so rows 1 to
            // 3 show reward issued in bg_mine and rows 4 to 6 show not reached in fontcolor1. At
            // 20 or more, rows 5 and 6 switch to issued together.
            if (todayCount >= 20) {
                // 所有奖励已发放
                setRewardStatus(tvGetAll1, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll2, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll3, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll4, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll5, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll6, "奖励已发放", R.color.bg_mine);
            } else if (todayCount >= 15) {
                setRewardStatus(tvGetAll1, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll2, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll3, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll4, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll5, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll6, "未达到", R.color.fontcolor1);
            } else if (todayCount >= 10) {
                setRewardStatus(tvGetAll1, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll2, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll3, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll4, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll5, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll6, "未达到", R.color.fontcolor1);
            } else if (todayCount >= 5) {
                setRewardStatus(tvGetAll1, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll2, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll3, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll4, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll5, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll6, "未达到", R.color.fontcolor1);
            } else if (todayCount >= 1) {
                setRewardStatus(tvGetAll1, "奖励已发放", R.color.bg_mine);
                setRewardStatus(tvGetAll2, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll3, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll4, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll5, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll6, "未达到", R.color.fontcolor1);

            } else {
                // 所有都未达到
                setRewardStatus(tvGetAll1, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll2, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll3, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll4, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll5, "未达到", R.color.fontcolor1);
                setRewardStatus(tvGetAll6, "未达到", R.color.fontcolor1);
            }
        }

    }

    /**
     * Labels rows 1 to 5 with the daily invite counts 1, 5, 10, 15 and 20, the same cut-offs
     * showInviteStats uses. Row 6 is not set here.
     */
    private void initView() {
        setFriendInviteText(tvFriend1, "1");
        setFriendInviteText(tvFriend2, "5");
        setFriendInviteText(tvFriend3, "10");
        setFriendInviteText(tvFriend4, "15");
        setFriendInviteText(tvFriend5, "20");
    }
    /**
     * Builds one styled line with the fixed prefix and suffix in fontcolor6 and the number between
     * them in bg_mine. For example, num "10" reads as invite 10 people per day, with only the 10
     * highlighted.
     */
    private void setFriendInviteText(TextView tv, String num) {
        CharSequence spannableString = new SpanUtils()
                .append("每天邀请")
                .setForegroundColor(getResources().getColor(R.color.fontcolor6))
                .append(num)
                .setForegroundColor(getResources().getColor(R.color.bg_mine))
                .append("名")
                .setForegroundColor(getResources().getColor(R.color.fontcolor6))
                .create();
        tv.setText(spannableString);

    }
    /**
     * Wraps the whole string in a single foreground color span, so status rows differ only in text
     * and color resource.
     */
    private void setRewardStatus(TextView tv, String str, int colorResId) {
        CharSequence spannableStringTemp = new SpanUtils()
                .append(str)
                .setForegroundColor(getResources().getColor(colorResId))
                .create();
        tv.setText(spannableStringTemp);
    }

    /**
     * Receives clicks from two sources: the three views wired by the generated binder, and the
     * popup buttons that showSharePopup registers with this listener. Popup ids can only arrive
     * after that method has created sharePopup, so the tv_cancel case reaches a popup that already
     * exists.
     */
    @OnClick({R.id.iv_back, R.id.tv_invite, R.id.tv_intro})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_intro:
                Web2Activity.launch(this, "http://help-center.example/zz/bzzx.html", "帮助中心");
                break;
            case R.id.tv_invite:
                // 判断是否已登录
                if (MyApp.getInstance().getUser() != null) {
                    showSharePopup();
                } else {
                    // With no user, login is opened for a result so that onActivityResult can
                    // reload the stats. The popup is not opened afterwards, so the user has to tap
                    // invite again.
                    startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_CODE_LOGIN);
                }
                break;
            case R.id.tv_cancel:
                sharePopup.dismiss();
                break;
            // Each platform button follows one pattern: share only when UMShareAPI reports the app
            // as installed, otherwise show the invite_text string as a toast. In the toast case
            // the popup stays open.
            case R.id.btn_wechat:
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) { // 判断微信是否安装
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtils.show(this, getString(R.string.invite_text));
                }
                break;
            case R.id.btn_qq:
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) { // 判断QQ是否安装
                    shareToPlatform(SHARE_MEDIA.QQ);
                } else {
                    ToastUtils.show(this, getString(R.string.invite_text));
                }
                break;
            case R.id.btn_circle:
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)) { // 判断微信是否安装
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtils.show(this, getString(R.string.invite_text));
                }
                break;
            case R.id.btn_zone:
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QZONE)) { // 判断QQ是否安装
                    shareToPlatform(SHARE_MEDIA.QZONE);
                } else {
                    ToastUtils.show(this, getString(R.string.invite_text));
                }
                break;
            // The scan-invite button opens another activity without dismissing the popup. As the
            // last case it needs no break.
            case R.id.btn_sao:
                ActivityUtils.startActivity(this, ShaomayaoqinActivity.class); //扫码邀请功能

        }

    }

    /**
     * The popup and its content view are created only on the first call. Later calls reuse both,
     * set the same listeners and content view again, and show the popup at the bottom of the
     * window.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new SharePopupWindow(this);
            shareView = LayoutInflater.from(this).inflate(R.layout.layout_share_view, null);
        }
        Button btnCircle = (Button) shareView.findViewById(R.id.btn_circle);
        Button btnWeixin = (Button) shareView.findViewById(R.id.btn_wechat);
        Button btnQQ = (Button) shareView.findViewById(R.id.btn_qq);
        Button btnZone = (Button)shareView.findViewById(R.id.btn_zone);
        Button btnSao = (Button)shareView.findViewById(R.id.btn_sao);

        TextView tvCancel = (TextView) shareView.findViewById(R.id.tv_cancel);
        // 设置监听
        btnCircle.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        btnQQ.setOnClickListener(this);
        btnZone.setOnClickListener(this);
        btnSao.setOnClickListener(this);

        tvCancel.setOnClickListener(this);
        sharePopup.setContentView(shareView);
        // showAtLocation takes its window from the given view, so scrollView serves only as the
        // anchor. Gravity BOTTOM with zero offsets places the popup at the bottom edge.
        sharePopup.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        // 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色 不然是不起作用的
        sharePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
    }

    /**
     * Reached only from popup buttons, and the popup only opens after the invite tap passed the
     * logged-in check, so getUser() is relied on here to supply the uid for the link.
     */
    private void shareToPlatform(SHARE_MEDIA platform) {
        UMWeb web = new UMWeb("http://invite.example/zz/h5zc.html?uid=" + MyApp.getInstance().getUser().uid);
        // WEIXIN_CIRCLE shares use the content string as their title, and other platforms use the
        // separate title string. The description is the content string in every case.
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {//微信朋友圈
            web.setTitle(getString(R.string.fenxiangneirong));
        } else {
            web.setTitle(getString(R.string.fenxiangbiaoti));
        }
        web.setDescription(getString(R.string.fenxiangneirong));
        web.setThumb(new UMImage(this, R.drawable.share_img));
        // The share outcome is reported to shareListener, which closes the popup when a share
        // completes.
        new ShareAction(this)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Launcher for other screens; it starts this activity with a plain intent that carries no
     * extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only onResult acts: it dismisses the popup after a completed share. Start, error and cancel
     * leave the popup open, so the user can pick another platform.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            sharePopup.dismiss();
            if (MyApp.getInstance().getUser() == null) {
                return;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The analytics onResume and onPause calls are paired with this activity's own lifecycle
        // callbacks, so the time this screen is visible is recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this); // 退出Activity时取消网络请求
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) { // 登录成功
            loadInviteData();
        }
    }
}

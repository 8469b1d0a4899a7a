/*
 * Shows the user's share-income card: name, avatar, yesterday's income from the server and a QR
 * code. The user can share this card or save a screenshot of it. onCreate binds views, draws the
 * QR code and starts the income request. Tapping tv_shaisr opens a bottom popup whose buttons call
 * back into onClick. Each button calls shareScreenshot, which renders rl2 into a PNG in external
 * storage and records it in imageFile. It then either passes that file to the share SDK through
 * shareToPlatform, or reports a saved image and asks the media scanner to index it.
 */
package com.branovia.jifen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.branovia.jifen.Constants;
import com.branovia.jifen.MyApp;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.ShouruBean;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.ui.widget.SharePopupWindow;
import com.branovia.jifen.utils.JsonUtils;
import com.branovia.jifen.utils.LogUtil;
import com.branovia.jifen.utils.QRCodeUtils;
import com.branovia.jifen.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Call;
import okhttp3.Response;

public class ShaishouruActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.tv_shaisr)
    TextView tvShaisr;
    @Bind(R.id.rl_4)
    RelativeLayout rl4;
    @Bind(R.id.rl_2)
    RelativeLayout rl2;
    @Bind(R.id.iv_head)
    ImageView ivHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_shourushu)
    TextView tvShourushu;

    /**
     * shareDialog and shareView are created on the first showShareDialog call and reused on later
     * calls.
     */
    private SharePopupWindow shareDialog;
    private String shareUrl;
    private View shareView;
    private String logTag = "ShaishouruActivity";
    /**
     * Written by shareScreenshot before shareToPlatform reads it, so shareToPlatform depends on
     * running after the PNG has been written.
     */
    private File imageFile;
    private String imageName;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from KITKAT onward, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_shai_sr);
        ButterKnife.bind(this);
        setStatusBarColor(R.color.bg1);
        initView();
        initData();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShaishouruActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initView() {
        // The QR code encodes this fixed address with an empty query. Unlike ShaomayaoqinActivity,
        // no uid is appended.
        shareUrl = "http://share.example/zz/h5zc.html?";
        LogUtil.log(logTag, "shareurl=" + shareUrl);

        try {
            Bitmap bitmap = QRCodeUtils.createQRCode(shareUrl);
            mImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Name and avatar are filled only when a user is cached. The income request below is sent
        // either way.
        if (MyApp.getInstance().getUser() != null) {
            tvName.setText(MyApp.getInstance().getUser().nickname);
            Glide.with(this).load(MyApp.getInstance().getUser().headImg).into(ivHead);
        }
        // This request has no tag, so the cancelTag(this) in onDestroy does not cancel it.
        OkGo.get(Constants.BASE_URL + "/api/user/getShareIncome")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Any failure here goes to the catch and shows the generic error
                            // message: a parse error, a null bean, or a null status or data field.
                            ShouruBean bean = JsonUtils.fromJson(s, ShouruBean.class);
                            if (bean.status.equals("1")) {
                                tvShourushu.setText(bean.data.yesterdayIncome);
                            } else {
                                ToastUtils.show(ShaishouruActivity.this, bean.msg);
                            }
                        } catch (Exception e) {
                            ToastUtils.show(ShaishouruActivity.this, getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(ShaishouruActivity.this, getString(R.string.error_network));
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_shaisr})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_shaisr://立即晒
                LogUtil.log(logTag, "立即晒");
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        // The popup and its content view are built once. The listeners below are set again on
        // every call, which is harmless because setOnClickListener replaces the previous listener.
        if (shareDialog == null) {
            shareDialog = new SharePopupWindow(ShaishouruActivity.this);
            shareView = LayoutInflater.from(this).inflate(R.layout.share_view_2, null);
        }

        Button btn_circle = (Button) shareView.findViewById(R.id.btn_circle);
        Button btn_wechat = (Button) shareView.findViewById(R.id.btn_wechat);
        Button btn_qq = (Button) shareView.findViewById(R.id.btn_qq);
        Button btn_save = (Button) shareView.findViewById(R.id.btn_save);
        TextView tv_quxiao = (TextView) shareView.findViewById(R.id.tv_quxiao);

        btn_circle.setOnClickListener(this);
        btn_wechat.setOnClickListener(this);
        btn_qq.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);

        shareDialog.setContentView(shareView);
        // Shows the popup at the bottom of the window that contains rl4, with zero offsets.
        shareDialog.showAtLocation(rl4, Gravity.BOTTOM, 0, 0);
        shareDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        shareDialog.setOutsideTouchable(false);
        shareDialog.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wechat:
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    shareScreenshot(0);
                } else {
                    ToastUtils.show(this, "分享失败");
                }
                break;
            case R.id.btn_qq:
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                    shareScreenshot(1);
                } else {
                    ToastUtils.show(this, "分享失败");
                }
                break;
            case R.id.btn_circle:
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    shareScreenshot(2);
                } else {
                    ToastUtils.show(this, "分享失败");
                }
                break;
            case R.id.btn_save:
                shareScreenshot(3);
                break;
            case R.id.tv_quxiao:
                shareDialog.dismiss();
                break;
        }
    }


    /**
     * Wraps the already-written imageFile as share media and starts the share. The outcome arrives
     * on shareListener.
     */
    private void shareToPlatform(SHARE_MEDIA platform) {
        UMImage image = new UMImage(ShaishouruActivity.this, imageFile);
        new ShareAction(ShaishouruActivity.this)
                .setPlatform(platform)
                .withMedia(image)
                .setCallback(shareListener)
                .share();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to UMShareAPI so the share SDK can deliver its callbacks for
        // shares that went through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only a successful share closes the popup. Errors and cancels leave it open.
            shareDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    private boolean isSharing = false;

    /**
     * Renders rl2 through its drawing cache. If the cache bitmap is null, nothing is written and
     * no message is shown. The file name is fixed, so each capture overwrites the previous
     * screenshot.
     */
    private void shareScreenshot(int type) {
        RelativeLayout shareLayout = rl2;
        shareLayout.setDrawingCacheEnabled(true);
        shareLayout.buildDrawingCache();
        Bitmap bitmap = shareLayout.getDrawingCache();
        if (bitmap != null) {
            try {
                // 获取内置SD卡路径
                String sdCardPath = Environment.getExternalStorageDirectory().getPath();
                // 图片文件路径
                imageName = "screenshot2.png";
                // Example: with external storage at /storage/emulated/0, the path becomes
                // /storage/emulated/0/screenshot2.png.
                imagePath = sdCardPath + File.separator + imageName;
                LogUtil.log("tag", "filePath=" + imagePath);
                imageFile = new File(imagePath);
                // try-with-resources closes the stream even when compress or flush throws, and the
                // exception then reaches the outer catch. The quality value 100 has no effect on
                // PNG, which is lossless.
                try (FileOutputStream os = new FileOutputStream(imageFile)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                }
                if (type == 0 || type == 1 || type == 2) {
                    if (type == 0) {
                        shareToPlatform(SHARE_MEDIA.WEIXIN);
                    } else if (type == 1) {
                        shareToPlatform(SHARE_MEDIA.QQ);
                    } else if (type == 2) {
                        shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                } else if (type == 3) {
                    ToastUtils.show(ShaishouruActivity.this, "保存成功");
                    shareDialog.dismiss();
                }

            } catch (Exception e) {
                // On any failure, the toast matches the chosen action (save or share). The early
                // return skips the media-scanner broadcast below.
                if (type == 3) {
                    ToastUtils.show(ShaishouruActivity.this, "保存失败");
                } else {
                    ToastUtils.show(ShaishouruActivity.this, "分享失败");
                }
                LogUtil.log("tag", "cuowo");
                return;
            }
            if (type == 3) {
                //只有当调用保存图片的时候才发送广播
                this.getBaseContext().sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .parse("file://" + imagePath)));
            }
        }

    }
}

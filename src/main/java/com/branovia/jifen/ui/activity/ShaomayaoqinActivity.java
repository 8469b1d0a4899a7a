/*
 * Shows a QR code that encodes an invite address carrying the current user's uid; the back button
 * is the only control. The code is built once during onCreate, after the views are bound. Nothing
 * here rebuilds it if the cached user changes while the screen is open.
 */
package com.branovia.jifen.ui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.lzy.okgo.OkGo;
import com.branovia.jifen.MyApp;
import com.branovia.jifen.R;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.utils.LogUtil;
import com.branovia.jifen.utils.QRCodeUtils;

public class ShaomayaoqinActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.image)
    ImageView mImage;

    private String shareUrl;
    private String logTag = "ShaomayaoqinActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_shao_ma_yq);
        ButterKnife.bind(this);
        setStatusBarColor(R.color.bg1);
        initView();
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
         // A cached user is a precondition here, because getUser().uid is read directly. Example:
         // a uid of 42 yields an address ending in ?uid=42, which is what the QR code encodes.
         shareUrl = "http://share.example/zz/h5zc.html?uid="+ MyApp.getInstance().getUser().uid;
        LogUtil.log(logTag,"shareurl="+shareUrl);

        try{
            Bitmap bitmap= QRCodeUtils.createQRCode(shareUrl);
            mImage.setImageBitmap(bitmap);
        }catch(WriterException e){
            e.printStackTrace();
        }
    }


    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

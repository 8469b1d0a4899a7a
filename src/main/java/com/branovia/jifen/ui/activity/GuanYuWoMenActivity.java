/*
 * Shows the installed app's version on the about screen and closes when the back icon is tapped.
 * initView reads the version name from the package manager and writes it into the label in the
 * form "(V" + name + ")", for example "(V1.2.0)".
 */
package com.branovia.jifen.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovia.jifen.R;
import com.branovia.jifen.ui.base.BaseActivity;

public class GuanYuWoMenActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_banben)
    TextView tvBanben;
    private int versionCode;
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guanyu_women);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        PackageManager packageManager = getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 asks only for basic package info, which already carries versionCode and
            // versionName.
            info = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tvBanben.setText("(V" + versionName+")");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        // Finishing removes this screen and returns to whichever activity is below it.
        finish();
    }
}

/*
 * Shows a remote page with the user's uid (or 0) added to the address, with DOM storage and an
 * application cache enabled. The WebViewClient and WebChromeClient share a hasError flag. An error
 * callback or a page title containing "error" sets it. onPageStarted disables the WebView, and
 * onPageFinished then shows either the page or the error layout. Clicking the error layout clears
 * the flag and reloads the address that failed. Navigation routing, back handling and the relaunch
 * after login follow the same pattern as the other web screens.
 */
package com.branovia.jifen.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovia.jifen.MyApp;
import com.branovia.jifen.R;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.utils.LogUtil;

public class WebdkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Found by findViewById in onCreate rather than bound, so it is set only after
     * ButterKnife.bind returns.
     */
    private WebView webView;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_finsh)
    ImageView ivFinsh;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private String url;
    /**
     * Set by either client's error signals and cleared only by the retry click in onClick. After
     * any error, every later page finish keeps the error layout until the user retries.
     */
    private boolean hasError = false;
    private RelativeLayout errorLayout;
    /**
     * The address reported by the last onReceivedError, which the retry click loads again.
     */
    private String failingUrl;
    private String logTag = WebdkActivity.class.getSimpleName();
    private String title;
    /**
     * The address without the uid suffix, used for the relaunch after login.
     */
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webdk);
        ButterKnife.bind(this);
        this.webView = (WebView)findViewById(R.id.web);
        this.errorLayout = (RelativeLayout)findViewById(R.id.rl_loaderr);
        // The whole error layout acts as the retry button, through this activity's onClick.
        this.errorLayout.setOnClickListener(this);
        // Must come after both findViewById calls, because initWebView and its callbacks use
        // webView and errorLayout.
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        currentUrl = url;
        if (MyApp.getInstance().getUser() != null) {
            url = url + "?" + MyApp.getInstance().getUser().uid;

        } else {
            url = url + "?" + 0;
        }
        this.webView.loadUrl(url);


        //初始化设置
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);//启用或禁用 DOM 本地存储的数据库 API。默认为 false。
        String cacheDirPath = getBaseContext().getFilesDir().getAbsolutePath()+"cache/";
        webSettings.setAppCachePath(cacheDirPath);//设置应用缓存的路径
        // 1024*1024*20 is 20971520 bytes, a 20 MiB cap on the application cache.
        webSettings.setAppCacheMaxSize(1024*1024*20);//设置应用缓存内容的最大值
        webSettings.setAppCacheEnabled(true);//设置是否开启应用缓存
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                LogUtil.log(logTag, url);

                // The last three characters pick the branch. For example, ".../app.apk" gives
                // "apk" and starts DownloadActivity.
                final String substring = url.substring(url.length() - 3);

                if (substring.equals("apk")) {
                    DownloadActivity.start(url, WebdkActivity.this);
                }
                else if(url.equals("http://okbx.denglu/")){
                    Intent i=new Intent(WebdkActivity.this,LoginActivity.class);
                    startActivityForResult(i,1003);
                }
                else {
                    view.loadUrl(url);

                }
                // Every branch handles the link itself, so true stops the WebView from navigating
                // on its own.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only records the error. The visibility switch waits for onPageFinished, which
                // reads hasError.
                hasError = true;
                WebdkActivity.this.failingUrl = failingUrl;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Disables input while a page loads. Only the no-error branch of onPageFinished
                // re-enables it.
                WebdkActivity.this.webView.setEnabled(false);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // With no error, the page is enabled and shown and the error layout hidden.
                // Otherwise the WebView is hidden behind the error layout.
                if (!hasError) {
                    webView.setEnabled(true);
                    webView.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title containing "error" in any case, such as "404 Error", counts as a failure
                // even when no error callback fired. An empty or null title is ignored.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                    hasError = true;
                }
            }

        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only a back key-down while history exists. Otherwise false lets the
                // activity close.
                boolean result = false;
                //如果按下的是返回按钮 并且有返回列表才需要拦截
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) {
                    //返回上一页面
                    ivFinsh.setVisibility(View.VISIBLE);
                    webView.goBack();
                    //拦截返回按钮事件
                    result = true;
                }
                return result;
            }
        });

    }


    /**
     * Stores url and title under the extra keys that initWebView reads.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, WebdkActivity.class).putExtra("url", url).putExtra("title", title);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // retry: clear the previous error so a successful reload is shown
        hasError = false;
        // Reloads the address recorded by onReceivedError rather than the current history entry.
        this.webView.loadUrl(failingUrl);
    }

    /**
     * Uses the same back behaviour as the key listener. With no history left, the back icon closes
     * the screen.
     */
    @OnClick({R.id.iv_back, R.id.iv_finsh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                    ivFinsh.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                break;
            case R.id.iv_finsh:
                finish();
                break;
        }
    }

    /**
     * Code 1003 relaunches from the un-suffixed currentUrl and finishes whatever the result, while
     * 1001 does so only on RESULT_OK. The new instance appends the uid again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==1001){
            if(resultCode==RESULT_OK){
                WebdkActivity.launch(WebdkActivity.this,currentUrl,title);
                finish();
            }
        }
        else if(requestCode==1003){
            launch(WebdkActivity.this,currentUrl,title);
            finish();
        }
    }
}

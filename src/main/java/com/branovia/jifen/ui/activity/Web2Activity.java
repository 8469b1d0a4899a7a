/*
 * Displays a remote page in a WebView, titled from the launch extras, and loads the given address
 * exactly as passed, with no user suffix. A WebViewClient routes links: addresses ending in "apk"
 * start DownloadActivity, a fixed login address starts LoginActivity for a result, and all others
 * load in place. A load error replaces the page with a retry layout. Back, by key or icon, walks
 * the page history before closing. After login the screen relaunches itself from the same address.
 */
package com.branovia.jifen.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branovia.jifen.R;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.utils.LogUtil;

public class Web2Activity extends BaseActivity {
    @Bind(R.id.webViewId)
    WebView webView;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_cxlianjie)
    TextView tvCxlianjie;
    @Bind(R.id.lla_cxlj)
    RelativeLayout llaCxlj;
    @Bind(R.id.iv_finsh)
    ImageView ivFinsh;
    /**
     * Holds the launch address that is loaded unchanged, so it always equals currentUrl.
     */
    private String url;

    private String logTag = "WebActivity";
    private String title;
    private WebSettings settings;
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // Has to follow ButterKnife.bind, since initWebView uses the bound title view and WebView.
        initWebView();

    }

    /**
     * Puts url and title in the extras under the same keys that initWebView reads.
     */
    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, Web2Activity.class).putExtra("url", url).putExtra("title", title);
        context.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        currentUrl = url;
        webView.loadUrl(url);

        settings = webView.getSettings();

        //设置缩放、
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        //设置可以运行js
        settings.setJavaScriptEnabled(true);

        settings.setDomStorageEnabled(true);
        // Every link the page follows passes through here, and the error callback relies on the
        // bound webView and llaCxlj fields.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                LogUtil.log(logTag, url);

                final String substring = url.substring(url.length() - 3);
                LogUtil.log(logTag, substring);

                if (substring.equals("apk")) {
                    DownloadActivity.start(url, Web2Activity.this);
                }
                else if(url.equals("http://okbx.denglu/")){
                    Intent i=new Intent(Web2Activity.this,LoginActivity.class);
                    startActivityForResult(i,1003);
                }
                else {
                    view.loadUrl(url);

                }
                // True means this method has handled the navigation, which it does in every
                // branch, including its own loadUrl for ordinary links.
                return true;


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On any load error the page is hidden and the retry layout shown, until a
                // tv_cxlianjie click swaps them back.
                webView.setVisibility(View.GONE);
                llaCxlj.setVisibility(View.VISIBLE);
            }
        });

        // Consumes back only on a key-down while history remains. Otherwise the event reaches the
        // activity and closes it.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                //如果按下的是返回按钮 并且有返回列表才需要拦截
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) {
                    //返回上一页面
                    webView.goBack();
                    // After going back, the close icon appears so the user can exit without
                    // stepping back through every page.
                    ivFinsh.setVisibility(View.VISIBLE);
                    //拦截返回按钮事件
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * The back icon behaves like the back key. With no history it closes the screen.
     */
    @OnClick({R.id.iv_back, R.id.iv_finsh, R.id.tv_cxlianjie})
    public void onClick(View view) {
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
            // Hides the retry layout, shows the page again and reloads the current history entry.
            case R.id.tv_cxlianjie:
                llaCxlj.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
                break;
        }
    }

    /**
     * Code 1003 relaunches from currentUrl and finishes whatever the result, while 1001 does so
     * only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==1001){
            if(resultCode==RESULT_OK){
                launch(Web2Activity.this,currentUrl,title);
                finish();
            }
        }
        else if(requestCode==1003){
            launch(Web2Activity.this,currentUrl,title);
            finish();
        }
    }
}

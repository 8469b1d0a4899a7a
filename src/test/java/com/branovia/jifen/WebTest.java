/*
 * Runs the three web screens against the same local sign page. Each is launched through its static
 * launch(Context, String, String) by reflection, then the test calls its WebViewClient directly.
 * Checks cover the loaded URL, the handling of apk links, ordinary links and the login link, the
 * back button over history, and the error panels with retry.
 */
package com.branovia.jifen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branovia.jifen.ui.activity.DownloadActivity;
import com.branovia.jifen.ui.activity.LoginActivity;
import com.branovia.jifen.ui.activity.Web1Activity;
import com.branovia.jifen.ui.activity.Web2Activity;
import com.branovia.jifen.ui.activity.WebdkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    private String page;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        page = Constants.BASE_URL + "/pages/sign.html";
    }

    /**
     * Reflection lets one helper launch any of the three classes, which share the launch signature
     * but no common type here; a class without it throws NoSuchMethodException.
     */
    private Activity open(Class<? extends Activity> c) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        c.getMethod("launch", Context.class, String.class, String.class).invoke(null, host, page, "签到");
        return Robolectric.buildActivity(c, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * apk links are intercepted, returning true, and handed to DownloadActivity with the url
     * extra. Other pages load in the same WebView. Back with history steps back a page, shows the
     * close icon and keeps the screen open.
     */
    private void checkLinks(Activity a, WebView w, String loaded) {
        assertEquals(loaded, shadowOf(w).getLastLoadedUrl());
        WebViewClient client = shadowOf(w).getWebViewClient();
        String apk = Constants.BASE_URL + "/files/demo.apk";
        assertTrue(client.shouldOverrideUrlLoading(w, apk));
        Intent d = shadowOf(a).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), d.getComponent().getClassName());
        assertEquals(apk, d.getStringExtra("url"));

        String next = Constants.BASE_URL + "/pages/guide.html";
        client.shouldOverrideUrlLoading(w, next);
        assertEquals(next, shadowOf(w).getLastLoadedUrl());
        shadowOf(w).pushEntryToHistory(loaded);
        shadowOf(w).pushEntryToHistory(next);
        click(a, R.id.iv_back);
        assertEquals(loaded, w.getUrl());
        assertEquals(View.VISIBLE, shown(a, R.id.iv_finsh));
        assertFalse(a.isFinishing());

        // This URL starts LoginActivity for a result. On RESULT_OK the screen starts a new copy of
        // itself with the original url and finishes.
        client.shouldOverrideUrlLoading(w, "http://okbx.denglu/");
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(a.getClass().getName(), again.getComponent().getClassName());
        assertEquals(page, again.getStringExtra("url"));
        assertTrue(a.isFinishing());
    }

    private void checkErrorPanel(Activity a, WebView w) {
        // Error code -2 hides the WebView and shows the retry panel; tapping retry swaps them back
        // and reloads exactly once.
        shadowOf(w).getWebViewClient().onReceivedError(w, -2, "net error", page);
        assertEquals(View.GONE, w.getVisibility());
        assertEquals(View.VISIBLE, shown(a, R.id.lla_cxlj));
        click(a, R.id.tv_cxlianjie);
        assertEquals(View.GONE, shown(a, R.id.lla_cxlj));
        assertEquals(View.VISIBLE, w.getVisibility());
        assertEquals(1, shadowOf(w).getReloadInvocations());
    }

    @Test
    public void web1LoadsPageWithUid() throws Exception {
        Backend.login("13800138000", "123456");
        Activity a = open(Web1Activity.class);
        WebView w = a.findViewById(R.id.webViewId);
        checkErrorPanel(a, w);
        // Web1 appends the logged-in uid as a bare query, so the page loads as page?1001.
        checkLinks(a, w, page + "?1001");
    }

    @Test
    public void web2LoadsPageAsGiven() throws Exception {
        Activity a = open(Web2Activity.class);
        WebView w = a.findViewById(R.id.webViewId);
        checkErrorPanel(a, w);
        // With no login, Web2 loads the given URL unchanged.
        checkLinks(a, w, page);
    }

    @Test
    public void webdkShowsErrorAfterPageFinishedAndRetries() throws Exception {
        Activity a = open(WebdkActivity.class);
        WebView w = a.findViewById(R.id.web);
        WebViewClient client = shadowOf(w).getWebViewClient();
        // WebdkActivity appends ?0 when no one is logged in.
        String failing = page + "?0";
        assertEquals(failing, shadowOf(w).getLastLoadedUrl());
        // The error layout appears only once the page finishes after an error, not on the error
        // callback alone.
        client.onReceivedError(w, -2, "net error", failing);
        client.onPageFinished(w, failing);
        assertEquals(View.GONE, w.getVisibility());
        assertEquals(View.VISIBLE, shown(a, R.id.rl_loaderr));

        // Loading another URL first shows that retry reloads the failed URL rather than the most
        // recent one.
        client.shouldOverrideUrlLoading(w, page + "#other");
        click(a, R.id.rl_loaderr);
        assertEquals(failing, shadowOf(w).getLastLoadedUrl());
        // A finish with no error in between hides the error layout and shows the WebView again.
        client.onPageFinished(w, failing);
        assertEquals(View.GONE, shown(a, R.id.rl_loaderr));
        assertEquals(View.VISIBLE, w.getVisibility());
        checkLinks(a, w, failing);
    }
}

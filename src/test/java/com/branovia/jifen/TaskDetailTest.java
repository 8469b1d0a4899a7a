/*
 * Exercises the task detail screen XiangqingActivity against the test backend. Each test opens a
 * task by id and waits for the reward text, which signals that the detail request finished. It
 * then presses the numbered step buttons in the screen's list and checks the toasts, started
 * intents, clipboard and stored open time. Finally it checks the server's balance and started-task
 * records, including how time limits and expiry end the task.
 */
package com.branovia.jifen;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.DownloadActivity;
import com.branovia.jifen.ui.activity.XiangqingActivity;
import com.branovia.jifen.utils.IdsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {
    private BackendServer server;
    /**
     * A bare host activity: XiangqingActivity.start records its intent here, and open() replays
     * that intent to build the real screen.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private XiangqingActivity open(String tid) throws Exception {
        XiangqingActivity.start(host, tid);
        XiangqingActivity a = Robolectric.buildActivity(XiangqingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // tv_jiangli stays empty until the detail reply arrives.
        Backend.await(() -> text(a, R.id.tv_jiangli).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Step buttons sit in RecyclerView rows, so the row is scrolled to and awaited until bound
     * before its tv_bton is clicked. Returns the latest toast, which can be an earlier one if this
     * press showed none.
     */
    private static String press(Activity a, int button) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.scrollToPosition(button);
        Backend.await(() -> rv.findViewHolderForAdapterPosition(button) != null);
        rv.findViewHolderForAdapterPosition(button).itemView.findViewById(R.id.tv_bton).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Registering a launcher activity for pkg in the shadow package manager makes the app treat it
     * as installed and launchable.
     */
    private static void install(String pkg) throws Exception {
        ShadowPackageManager pm = shadowOf(MyApp.getAppContext().getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, f);
    }

    @Test
    public void buttonsLeadThroughTheTaskToTheReward() throws Exception {
        Backend.login("13800138000", "123456");
        XiangqingActivity a = open("201");
        assertEquals("奖励8.00元", text(a, R.id.tv_jiangli));
        assertTrue(text(a, R.id.tv_ZhWen).contains("下载并试玩理财助手满3分钟"));
        // The countdown starts near an hour, so a freshly opened task reads 59:5x.
        assertTrue(text(a, R.id.tv_time).matches("59:5\\d"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_1).getVisibility());

        // With the app not installed, step 1 only warns, but it still copies the task code to the
        // clipboard.
        assertEquals("没有安装应用，请先下载", press(a, 1));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JIFEN201", clip.getText().toString());
        install("com.example.app201");
        press(a, 1);
        assertEquals("com.example.app201", next(a).getComponent().getPackageName());

        press(a, 2);
        Intent download = next(a);
        assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(Constants.BASE_URL + "/files/demo.apk", download.getStringExtra("url"));

        press(a, 3);
        assertEquals("com.example.app201", next(a).getComponent().getPackageName());
        // Step 3 saved the app-open time under the task id. Moving it back 181000 ms, which is 3
        // min 1 s, passes the three-minute trial check, so step 4 can claim the reward.
        long opened = IdsUtils.getLong("201", 0);
        assertTrue(opened > 0);
        IdsUtils.putLong("201", opened - 181000);
        press(a, 4);
        Backend.await(a::isFinishing);
        assertEquals("领取成功，获得8.00元", ShadowToast.getTextOfLatestToast());
        // A reward of 8.00 brings the balance to 33.00, so the account held 25.00 before.
        assertEquals("33.00", server.balance("1001"));
    }

    @Test
    public void submitNeedsThreeMinutesOfTrialUnlessTheTaskCallsBack() throws Exception {
        Backend.login("13800138000", "123456");
        XiangqingActivity a = open("104");
        press(a, 1);
        // For task 104, step 1 goes to an app market instead of the clipboard path.
        assertTrue(next(a).hasCategory(Intent.CATEGORY_APP_MARKET));
        assertEquals("任务未完成，请先完成任务！", press(a, 3));
        assertEquals("应用未安装，请完成上面步骤！", press(a, 2));
        install("com.example.app104");
        press(a, 2);
        // The app is installed but was opened only just now, so the trial time is short and the
        // screen stays open.
        assertEquals("试玩应用时间未到！", press(a, 3));
        assertFalse(a.isFinishing());

        // Task 102 completes from its first button with no trial wait, and the balance ends at
        // 26.10.
        XiangqingActivity b = open("102");
        press(b, 1);
        Backend.await(b::isFinishing);
        assertEquals("26.10", server.balance("1001"));
    }

    @Test
    public void expiredTaskIsDeleted() throws Exception {
        // The second account already holds task 105, which has expired; opening it shows the
        // expiry toast, closes the screen and removes the task on the server.
        Backend.login("13900139000", "654321");
        XiangqingActivity a = open("105");
        Backend.await(a::isFinishing);
        assertEquals("任务已经过期", ShadowToast.getTextOfLatestToast());
        assertFalse(server.hasStartedTask("1002", "105"));

        XiangqingActivity b = open("101");
        // Advancing the main looper an hour runs out task 101's countdown, which finishes the
        // screen and drops the task on the server.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(1));
        Backend.await(b::isFinishing);
        assertFalse(server.hasStartedTask("1002", "101"));
    }
}

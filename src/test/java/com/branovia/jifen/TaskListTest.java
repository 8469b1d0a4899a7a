/*
 * Tests the task lists: MakeMoneyActivity's paged list with an optional in-hand row on top, and
 * GaoTaskActivity's high-price list. It also tests MakeMoneyAdapter fed with hand-built beans, and
 * TimeUtils parsing and countdown formatting. List pages, row bindings and countdown ticks arrive
 * asynchronously. The helpers therefore wait on the backend, on OkGo's OkHttp dispatcher going
 * idle, and on the main looper, and most asserts follow one of these waits.
 */
package com.branovia.jifen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branovia.jifen.bean.TaskBean;
import com.branovia.jifen.ui.activity.GaoTaskActivity;
import com.branovia.jifen.ui.activity.LoginActivity;
import com.branovia.jifen.ui.activity.MakeMoneyActivity;
import com.branovia.jifen.ui.activity.XiangqingActivity;
import com.branovia.jifen.ui.adapter.MakeMoneyAdapter;
import com.branovia.jifen.utils.TimeUtils;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.BackendServer;
import okhttp3.Dispatcher;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    private BackendServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Launches the list for category "1" through its own launch method. It then waits for the
     * expected row count, which includes the in-hand row when there is one.
     */
    private ActivityController<MakeMoneyActivity> open(int rows) throws Exception {
        MakeMoneyActivity.launch(host, "1");
        ActivityController<MakeMoneyActivity> c = Robolectric.buildActivity(MakeMoneyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Backend.await(() -> rv(c.get()).getAdapter().getItemCount() == rows);
        return c;
    }

    private static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * A row off screen has no holder, so callers must first scroll it into view or the wait never
     * succeeds.
     */
    private static View row(Activity a, int position) throws Exception {
        Backend.await(() -> rv(a).findViewHolderForAdapterPosition(position) != null);
        return rv(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * smoothScrollToPosition animates, so the main looper runs two seconds of time to finish the
     * scroll and any load-more it triggers.
     */
    private static void scrollTo(RecyclerView rv, int position) {
        rv.smoothScrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Quiet point: no OkHttp call is running or queued, then the main looper is idled so their
     * callbacks have updated the list.
     */
    private static void settle() throws Exception {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        Backend.await(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Waits for a started intent and then consumes it, so each call returns the next start rather
     * than the same one.
     */
    private static Intent started(Activity a) throws Exception {
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void clickDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void guestSeesHeaderPagesToTheEndAndIsSentToLogin() throws Exception {
        // A guest who is not logged in gets a first page of 10 rows.
        ActivityController<MakeMoneyActivity> c = open(10);
        MakeMoneyActivity a = c.get();
        Backend.await(() -> text(a.getWindow().getDecorView(), R.id.tv_title).equals("试玩赚钱"));
        assertEquals("1.领取任务 2.下载试玩满3分钟 3.提交领取奖励", text(a.getWindow().getDecorView(), R.id.tv_task_title));
        RecyclerView rv = rv(a);
        // Counts trace the paging. Scrolling to the end adds page 2 (20 rows), then page 3 adds
        // only 3 (23 rows). Pause and resume resets the list to page 1 (10 rows), and the same
        // scrolls rebuild 20 and 23.
        for (int n : new int[]{20, 23, 10, 20, 23}) {
            if (n == 10) {
                // coming back to the screen starts again at page 1
                scrollTo(rv, 0);
                c.pause().resume();
            } else {
                scrollTo(rv, rv.getAdapter().getItemCount() - 1);
            }
            Backend.await(() -> rv.getAdapter().getItemCount() == n);
        }
        // Reaching the end again fetches the page after the short one, which comes back empty.
        scrollTo(rv, 22);
        settle();
        // Once the backend is stopped, any further request would fail with a toast. No toast
        // appears and the count stays 23, so after the empty page the list asks for nothing more.
        Backend.stop();
        scrollTo(rv, 0);
        scrollTo(rv, 22);
        settle();
        assertNull("no request after the empty page", ShadowToast.getLatestToast());
        assertEquals(23, rv.getAdapter().getItemCount());
        // A guest who taps a task is sent to login rather than to the detail screen.
        row(a, 22).performClick();
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void inHandTaskComesFirstAndStartingAnotherDropsIt() throws Exception {
        Backend.login("13800138000", "123456");
        ActivityController<MakeMoneyActivity> c = open(10);
        MakeMoneyActivity a = c.get();
        row(a, 0).performClick();
        // Building the detail screen starts task 101 on the server; resuming the list reloads it
        // with the in-hand row added, making 11.
        Robolectric.buildActivity(XiangqingActivity.class, started(a)).setup();
        Backend.await(() -> server.hasStartedTask("1001", "101"));
        c.pause().resume();
        Backend.await(() -> rv(a).getAdapter().getItemCount() == 11);
        View inHand = row(a, 0);
        assertEquals("进行中", text(inHand, R.id.tv_title));
        // The in-hand row shows a countdown under an hour before the task is given up.
        assertTrue(text(inHand, R.id.tv_task_desc).matches("5\\d:\\d\\d后自动放弃任务"));
        inHand.performClick();
        assertEquals("101", started(a).getStringExtra("id"));
        // While a task is in hand, tapping another task asks for confirmation. Cancel keeps 101
        // running, and confirm drops it on the server and opens 102.
        row(a, 2).performClick();
        clickDialog(R.id.tv_cancel);
        assertTrue(server.hasStartedTask("1001", "101"));
        row(a, 2).performClick();
        assertEquals("是否要停止进行中任务，开始此任务!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_intro)).getText());
        clickDialog(R.id.tv_save);
        assertEquals("102", started(a).getStringExtra("id"));
        assertFalse(server.hasStartedTask("1001", "101"));
    }

    @Test
    public void expiredInHandTaskCanBeDeleted() throws Exception {
        Backend.login("13900139000", "654321");
        // The second account holds task 105, already expired, so the first page has 11 rows.
        MakeMoneyActivity a = open(11).get();
        assertEquals("任务已经过期", text(row(a, 0), R.id.tv_task_desc));
        row(a, 0).performClick();
        assertEquals("是否要删除已过期任务!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_intro)).getText());
        clickDialog(R.id.tv_save);
        Backend.await(() -> rv(a).getAdapter().getItemCount() == 10);
        assertFalse(server.hasStartedTask("1002", "105"));
    }

    @Test
    public void highPriceTasksReloadOnResumeAndOpenTheDetail() throws Exception {
        Backend.login("13800138000", "123456");
        ActivityController<GaoTaskActivity> c = Robolectric.buildActivity(GaoTaskActivity.class).setup();
        GaoTaskActivity a = c.get();
        Backend.await(() -> rv(a).getAdapter().getItemCount() == 6);
        // Row 1 is task 201; its count drops from 50 to 49 once it is started, and the list shows
        // this only after the resume reload.
        assertEquals("50", text(row(a, 1), R.id.tv_task_count));
        row(a, 1).performClick();
        Intent detail = started(a);
        assertEquals("201", detail.getStringExtra("id"));
        Robolectric.buildActivity(XiangqingActivity.class, detail).setup();
        Backend.await(() -> server.hasStartedTask("1001", "201"));
        c.pause().resume();
        Backend.await(() -> text(row(a, 1), R.id.tv_task_count).equals("49"));
    }

    /**
     * Builds a bean whose timer has left milliseconds remaining; 0 makes it already expired.
     */
    private static TaskBean.DataBean task(String name, long left) {
        TaskBean.DataBean t = new TaskBean.DataBean();
        t.setName(name);
        t.setTimerItem(new TaskBean.DataBean.TimerItem(name, left));
        return t;
    }

    @Test
    public void adapterPutsInHandRowsFirstAndReportsExpiry() throws Exception {
        // Two in-hand beans and two ordinary ones; the adapter lists the in-hand pair first.
        MakeMoneyAdapter ad = new MakeMoneyAdapter(Arrays.asList(task("a", 90000), task("b", 0)),
                Arrays.asList(task("c", 0), task("d", 0)), host);
        List<String> clicks = new ArrayList<>();
        ad.setOnTaskActionListener((v, p, type) -> clicks.add(p + ":" + type));
        RecyclerView rv = new RecyclerView(host);
        rv.setId(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(ad);
        host.setContentView(rv);
        String[] names = {"a", "b", "c", "d"};
        // ll_control shows only on the first row of each group, acting as a group header.
        int[] header = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        for (int p = 0; p < 4; p++) {
            View r = row(host, p);
            assertEquals(p < 2 ? MakeMoneyAdapter.TYPE_TASKING : MakeMoneyAdapter.TYPE_TASK, ad.getItemViewType(p));
            assertEquals(names[p], text(r, R.id.tv_task_name));
            assertEquals(header[p], r.findViewById(R.id.ll_control).getVisibility());
            r.performClick();
        }
        // Each click reports position and type: 0 for a running in-hand task, 2 for an expired
        // one, 1 for an ordinary task.
        assertEquals(Arrays.asList("0:0", "1:2", "2:1", "3:1"), clicks);
        // 90000 ms formats as minutes and seconds, 01:30.
        assertEquals("01:30后自动放弃任务", text(row(host, 0), R.id.tv_task_desc));
        assertEquals("任务已经过期", text(row(host, 1), R.id.tv_task_desc));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After 60 s the row is rebound, and its countdown resumes from the timer's remaining
        // time. The regex allows 29 or 30 because the rebind may land on either side of a second
        // boundary.
        ad.onBindViewHolder(rv.findViewHolderForAdapterPosition(0), 0);
        shadowOf(getMainLooper()).idle();
        assertTrue(text(row(host, 0), R.id.tv_task_desc).matches("00:(29|30)后自动放弃任务"));
        // Another 31 s runs the 90 s out. The row switches to the expired text by itself, and a
        // click now reports type 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("任务已经过期", text(row(host, 0), R.id.tv_task_desc));
        row(host, 0).performClick();
        assertEquals("0:2", clicks.get(4));
    }

    @Test
    public void timeUtilsReadServerTimesAndFormatCountdowns() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the milliseconds, so the expected value matches a second-precision parse
        // in the default time zone.
        c.clear();
        c.set(2024, Calendar.MAY, 1, 12, 30, 5);
        assertEquals(c.getTimeInMillis(), TimeUtils.parseTime("2024-05-01 12:30:05"));
        // Only the yyyy-MM-dd HH:mm:ss form is accepted; other forms throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> TimeUtils.parseTime("2024/05/01"));
        // 125000 ms is 2 min 5 s. 3599999 ms shows as 59:59, so leftover milliseconds are dropped
        // rather than rounded up.
        assertEquals("02:05", TimeUtils.formatTime(125000));
        assertEquals("59:59", TimeUtils.formatTime(3599999));
    }
}

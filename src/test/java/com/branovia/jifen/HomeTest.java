/*
 * Tests MainActivity's home and activity tabs against the in-process backend. It covers category
 * tiles opening their screens with the right extras, balances and invite icons appearing after
 * login, and a stopped server producing the network-error toast. It also checks ActivityAdapter's
 * invite-count thresholds directly on bound view holders, without a RecyclerView. Every test
 * stores isRead as true before building MainActivity.
 */
package com.branovia.jifen;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.GaoTaskActivity;
import com.branovia.jifen.ui.activity.InviteFriendActivity;
import com.branovia.jifen.ui.activity.LoginActivity;
import com.branovia.jifen.ui.activity.MakeMoneyActivity;
import com.branovia.jifen.ui.activity.Web1Activity;
import com.branovia.jifen.ui.activity.WebdkActivity;
import com.branovia.jifen.ui.adapter.ActivityAdapter;
import com.branovia.jifen.utils.IdsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        IdsUtils.putBoolean("isRead", true);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesOpenTheirScreens() throws Exception {
        Backend.login("13800138000", "123456");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_classify);
        // A view holder at position 4 means at least five categories have loaded and been laid
        // out. By then the logged-in user's balances are also shown.
        Backend.await(() -> rv.findViewHolderForAdapterPosition(4) != null);
        assertEquals("25.00 0.50 4.00", text(a, R.id.tv_money) + " " + text(a, R.id.tv_today_income)
                + " " + text(a, R.id.tv_total_income));
        // screens[i] is the activity that tile i must start. Tile 0 passes the category id "1";
        // tiles 3 and 4 pass a page url and a title; tiles 1 and 2 are checked only for their
        // target.
        Class<?>[] screens = {MakeMoneyActivity.class, GaoTaskActivity.class, InviteFriendActivity.class,
                WebdkActivity.class, Web1Activity.class};
        for (int i = 0; i < 5; i++) {
            rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rl_1).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i == 0) {
                assertEquals("1", next.getStringExtra("id"));
            } else if (i > 2) {
                assertTrue(next.getStringExtra("url").endsWith(i == 3 ? "/pages/sign.html" : "/pages/guide.html"));
                assertEquals(i == 3 ? "每日签到" : "新手教程", next.getStringExtra("title"));
            }
        }
    }

    @Test
    public void serverDownShowsNetworkError() throws Exception {
        // Stopping the server before the activity is built makes its first requests fail, and the
        // balance keeps its "0.00" default. After stop() the next start() builds a new server on
        // the same port.
        Backend.stop();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> a.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0.00", text(a, R.id.tv_money));
        Backend.start();
    }

    @Test
    public void activityPageLightsInviteIcons() throws Exception {
        Backend.login("13800138000", "123456");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tab_activity).performClick();
        // Only the first icon lights, so this user's count is at least 2 but below 4, the
        // thresholds of icons 1 and 2. The first arrow, lit from 10, stays off.
        Backend.await(() -> a.findViewById(R.id.iv_invite1) != null && a.findViewById(R.id.iv_invite1).isSelected());
        assertFalse(a.findViewById(R.id.iv_invite2).isSelected());
        assertFalse(a.findViewById(R.id.iv_arrows1).isSelected());
    }

    @Test
    public void pagesShowTheUserAfterLogin() throws Exception {
        // The controller is kept so the activity can be paused, stopped and later restarted around
        // the login screen. As a guest, the first invite icon is unlit.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rv_classify);
        Backend.await(() -> rv.findViewHolderForAdapterPosition(4) != null);
        a.findViewById(R.id.tab_activity).performClick();
        Backend.await(() -> a.findViewById(R.id.iv_invite1) != null);
        assertFalse(a.findViewById(R.id.iv_invite1).isSelected());
        a.findViewById(R.id.tab_mine).performClick();
        Backend.await(() -> a.findViewById(R.id.tv_nickname) != null);
        a.findViewById(R.id.tv_nickname).performClick();
        // Pausing and stopping before LoginActivity is built mirrors a new screen covering this
        // one. The later restart().resume() is what the balance and icon waits depend on to see
        // the new user.
        c.pause().stop();
        Intent next = shadowOf(a).getNextStartedActivity();
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) l.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) l.findViewById(R.id.et_password)).setText("123456");
        l.findViewById(R.id.btn_login).performClick();
        Backend.await(l::isFinishing);
        c.restart().resume();
        a.findViewById(R.id.tab_home).performClick();
        Backend.await(() -> text(a, R.id.tv_money).equals("25.00"));
        a.findViewById(R.id.tab_activity).performClick();
        Backend.await(() -> a.findViewById(R.id.iv_invite1).isSelected());
        // After the tab switch, the activity tab's text takes colorPrimary and the home tab's text
        // falls back to fontcolor6.
        assertEquals(a.getResources().getColor(R.color.colorPrimary), ((TextView) a.findViewById(R.id.tab_activity)).getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.fontcolor6), ((TextView) a.findViewById(R.id.tab_home)).getCurrentTextColor());
    }

    @Test
    public void inviteIconThresholds() {
        // at[i] is the invite count at which icon i+1 lights. Icons 1 to 6 live in the holder for
        // position 1's view type and icons 7 to 12 in position 2's, hence the two holders nr and
        // tj.
        int[] at = {2, 4, 6, 10, 20, 30, 50, 80, 100, 150, 200, 800};
        int[] icons = {R.id.iv_invite1, R.id.iv_invite2, R.id.iv_invite3, R.id.iv_invite4, R.id.iv_invite5,
                R.id.iv_invite6, R.id.iv_invite7, R.id.iv_invite8, R.id.iv_invite9, R.id.iv_invite10,
                R.id.iv_invite11, R.id.iv_invite12};
        Context c = RuntimeEnvironment.getApplication();
        List<Integer> count = new ArrayList<>();
        count.add(0);
        // A one-element list holds the count. Setting it and rebinding both holders replays the
        // adapter. For example, n = 10 lights icons 1 to 4 and the first arrow, while n = 9 lights
        // icons 1 to 3 and leaves that arrow off.
        ActivityAdapter adapter = new ActivityAdapter(count, c);
        RecyclerView.ViewHolder nr = adapter.onCreateViewHolder(new FrameLayout(c), adapter.getItemViewType(1));
        RecyclerView.ViewHolder tj = adapter.onCreateViewHolder(new FrameLayout(c), adapter.getItemViewType(2));
        for (int t : at) {
            // down from each threshold too, so a branch that leaves an icon lit fails
            for (int n : new int[]{t, t - 1}) {
                count.set(0, n);
                adapter.onBindViewHolder(nr, 1);
                adapter.onBindViewHolder(tj, 2);
                for (int i = 0; i < 12; i++) {
                    assertEquals(n + " icon " + (i + 1), n >= at[i], (i < 6 ? nr : tj).itemView.findViewById(icons[i]).isSelected());
                }
                assertEquals(n >= 10, nr.itemView.findViewById(R.id.iv_arrows1).isSelected());
                assertEquals(n >= 50, tj.itemView.findViewById(R.id.iv_arrows2).isSelected());
                assertEquals(n >= 150, tj.itemView.findViewById(R.id.iv_arrows3).isSelected());
            }
        }
        // The listener receives the clicked item view, and each holder's own click reaches it in
        // the order the clicks happen.
        List<View> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((v, p) -> clicked.add(v));
        nr.itemView.performClick();
        tj.itemView.performClick();
        assertEquals(Arrays.asList(nr.itemView, tj.itemView), clicked);
    }
}

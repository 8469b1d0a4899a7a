/*
 * Exercises InviteFriendActivity and WriteInviteCodeActivity against the backend. It covers the
 * seeded user's totals and reward tiers, and the share popup with and without the two messaging
 * packages installed. It also covers the guest path through LoginActivity and back, reward tiers
 * driven straight through the private showInviteStats, and the server's answers to entered invite
 * codes.
 */
package com.branovia.jifen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.InviteFriendActivity;
import com.branovia.jifen.ui.activity.LoginActivity;
import com.branovia.jifen.ui.activity.ShaomayaoqinActivity;
import com.branovia.jifen.ui.activity.Web2Activity;
import com.branovia.jifen.ui.activity.WriteInviteCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // butterknife's DebouncingOnClickListener re-enables clicks from a posted task
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void invitesFriendsThroughShareSheet() throws Exception {
        Backend.login("13800138000", "123456");
        InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // The totals load asynchronously, so the test waits for the count. With 3 invites, the
        // first tier shows as paid and the second as not reached.
        Backend.await(() -> text(a, R.id.tv_count).equals("3"));
        assertEquals("2.50", text(a, R.id.tv_money));
        assertEquals("奖励已发放", text(a, R.id.tv_get_all_1));
        assertEquals("未达到", text(a, R.id.tv_get_all_2));

        click(a.findViewById(R.id.tv_invite));
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        View v = p.getContentView();
        // With neither messaging package installed, the button only shows the invite_text toast
        // and starts nothing.
        v.findViewById(R.id.btn_wechat).performClick();
        assertEquals(a.getString(R.string.invite_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once both packages are registered, each button sends an ACTION_SEND aimed at its
        // package: btn_wechat and btn_circle target the first, btn_qq and btn_zone the second.
        // Each shared text ends with the user's uid.
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            shadowOf(a.getPackageManager()).addPackage(pkg);
        }
        int[] buttons = {R.id.btn_wechat, R.id.btn_qq, R.id.btn_circle, R.id.btn_zone};
        String[] pkgs = {"com.tencent.mm", "com.tencent.mobileqq", "com.tencent.mm", "com.tencent.mobileqq"};
        for (int i = 0; i < 4; i++) {
            v.findViewById(buttons[i]).performClick();
            Intent s = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, s.getAction());
            assertEquals(pkgs[i], s.getPackage());
            assertTrue(s.getStringExtra(Intent.EXTRA_TEXT).endsWith("uid=1001"));
        }
        // After the four shares, the popup is no longer showing.
        assertFalse(p.isShowing());

        v.findViewById(R.id.btn_sao).performClick();
        assertEquals(ShaomayaoqinActivity.class.getName(), started(a));
        click(a.findViewById(R.id.tv_intro));
        assertEquals(Web2Activity.class.getName(), started(a));
    }

    @Test
    public void guestLogsInThenTotalsReload() throws Exception {
        InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // A guest sees a count of 0. Tapping invite starts LoginActivity for a result instead of
        // opening the popup.
        assertEquals("0", text(a, R.id.tv_count));
        click(a.findViewById(R.id.tv_invite));
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, r.intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Backend.await(login::isFinishing);
        // The two activities are built separately, so the login's result code is delivered back by
        // hand. Receiving it is what makes the invite screen reload its totals.
        shadowOf(a).receiveResult(r.intent, shadowOf(login).getResultCode(), null);
        Backend.await(() -> text(a, R.id.tv_count).equals("3"));
        assertEquals("2.50", text(a, R.id.tv_money));
    }

    @Test
    public void rewardTiersFollowTodaysCount() throws Exception {
        InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // showInviteStats is private and takes three strings. The first two are held fixed so that
        // only the third, today's count, changes between cases.
        Method show = InviteFriendActivity.class.getDeclaredMethod("showInviteStats", String.class, String.class, String.class);
        show.setAccessible(true);
        int[] tiers = {R.id.tv_get_all_1, R.id.tv_get_all_2, R.id.tv_get_all_3, R.id.tv_get_all_4, R.id.tv_get_all_5, R.id.tv_get_all_6};
        // '+' marks a tier showing 奖励已发放 and '-' one showing 未达到. Tiers 1 to 4 start at 1, 5, 10
        // and 15, and tiers 5 and 6 are both reached by 20. The values 4 and 5 sit on either side
        // of tier 2's threshold.
        String[][] cases = {{"0", "------"}, {"1", "+-----"}, {"4", "+-----"}, {"5", "++----"},
                {"10", "+++---"}, {"15", "++++--"}, {"20", "++++++"}};
        for (String[] c : cases) {
            show.invoke(a, "30", "9.00", c[0]);
            StringBuilder got = new StringBuilder();
            for (int id : tiers) {
                String t = text(a, id);
                got.append(t.equals("奖励已发放") ? '+' : t.equals("未达到") ? '-' : '?');
            }
            assertEquals("today " + c[0], c[1], got.toString());
        }
    }

    @Test
    public void writesInviteCode() throws Exception {
        Backend.login("13900139000", "654321");
        WriteInviteCodeActivity a = Robolectric.buildActivity(WriteInviteCodeActivity.class).setup().get();
        View next = a.findViewById(R.id.tv_next);
        click(next);
        assertEquals(a.getString(R.string.invite_text2), ShadowToast.getTextOfLatestToast());

        // The logged-in user is 1002, so B1002 is refused as that user's own code and X9 as
        // unknown. A1001 succeeds, closes the screen with RESULT_OK, and records 1001 as the
        // inviter of 1002.
        String[][] cases = {{"B1002", "不能填写自己的邀请码"}, {"X9", "邀请码不存在"}, {"A1001", a.getString(R.string.invite_text3)}};
        for (String[] c : cases) {
            // Counting toasts before each try lets the wait tell a new toast from the previous
            // one, even when two messages share the same text.
            int shown = ShadowToast.shownToastCount();
            ((EditText) a.findViewById(R.id.et_invite_code)).setText(c[0]);
            next.performClick();
            Backend.await(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals(c[0].equals("A1001"), a.isFinishing());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("1001", server.invitedBy("1002"));
    }
}

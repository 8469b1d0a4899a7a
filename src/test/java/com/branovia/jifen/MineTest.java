/*
 * Tests the 我的 tab of MainActivity. It covers a guest logging in from the records entry, both
 * lists in RecordActivity with their colours, a session the server has dropped, and the about
 * screen's version. The helpers open the tab, follow a click to the started activity and build it
 * from that intent, and reach a ViewPager page's list once its fragment view exists.
 */
package com.branovia.jifen;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.GuanYuWoMenActivity;
import com.branovia.jifen.ui.activity.LoginActivity;
import com.branovia.jifen.ui.activity.RecordActivity;
import com.branovia.jifen.ui.adapter.TabFragmentAdapter;
import com.branovia.jifen.utils.IdsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 page's entries: log in, records, about. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        IdsUtils.putBoolean("isRead", true);
    }

    private static MainActivity mine() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.tab_mine).performClick();
        Backend.await(() -> a.findViewById(R.id.tv_about) != null);
        return a;
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static RecyclerView list(RecordActivity r, int tab) throws Exception {
        TabFragmentAdapter tabs = (TabFragmentAdapter) ((ViewPager) r.findViewById(R.id.record_vp)).getAdapter();
        // Waits until the ViewPager has created the fragment view for that page before looking up
        // its list.
        Backend.await(() -> tabs.getItem(tab).getView() != null);
        return tabs.getItem(tab).getView().findViewById(R.id.rv_list);
    }

    private static String text(RecyclerView rv, int row, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static int color(RecyclerView rv, int row) {
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_shuzhi)).getCurrentTextColor();
    }

    private static void login(LoginActivity l, String phone, String pwd) {
        ((EditText) l.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) l.findViewById(R.id.et_password)).setText(pwd);
        l.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void guestLogsInAndStaysLoggedIn() throws Exception {
        MainActivity a = mine();
        TextView nickname = a.findViewById(R.id.tv_nickname);
        assertEquals("点击登录", nickname.getText().toString());
        // As a guest, the records entry opens LoginActivity instead of RecordActivity. An empty
        // password only toasts info_incomplete, and a wrong password leaves MyApp with no user.
        LoginActivity l = open(a, R.id.tv_record, LoginActivity.class);
        login(l, "13800138000", "");
        assertEquals(l.getString(R.string.info_incomplete), ShadowToast.getTextOfLatestToast());
        login(l, "13800138000", "000000");
        Backend.await(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MyApp.getInstance().getUser());
        login(l, "13800138000", "123456");
        Backend.await(l::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        // The OK result is fed back to MainActivity by hand. The nickname then shows the user's
        // name, and the same entry now opens RecordActivity with five income rows.
        shadowOf(a).receiveResult(l.getIntent(), Activity.RESULT_OK, null);
        assertEquals("小明", nickname.getText().toString());
        RecyclerView income = list(open(a, R.id.tv_record, RecordActivity.class), 0);
        Backend.await(() -> income.getAdapter().getItemCount() == 5);
    }

    @Test
    public void recordsShowIncomeAndFriends() throws Exception {
        Backend.login("13800138000", "123456");
        RecordActivity r = open(mine(), R.id.tv_record, RecordActivity.class);
        RecyclerView income = list(r, 0), friends = list(r, 1);
        // Page 0 is income and page 1 is friends. Rows are bound only when laid out, so position 4
        // needs a scroll before its holder exists.
        Backend.await(() -> income.findViewHolderForAdapterPosition(0) != null
                && friends.findViewHolderForAdapterPosition(2) != null);
        assertEquals("好友小王贡献收益 +0.50", text(income, 0, R.id.tv_xmming) + " " + text(income, 0, R.id.tv_shuzhi));
        // The gain "+0.50" is drawn in text_f5 and the withdrawal "-10.00" in text_f2.
        assertEquals(r.getResources().getColor(R.color.text_f5), color(income, 0));
        income.scrollToPosition(4);
        Backend.await(() -> income.findViewHolderForAdapterPosition(4) != null);
        assertEquals("提现到支付宝 -10.00", text(income, 4, R.id.tv_xmming) + " " + text(income, 4, R.id.tv_shuzhi));
        assertEquals(r.getResources().getColor(R.color.text_f2), color(income, 4));
        assertEquals(3, friends.getAdapter().getItemCount());
        assertEquals("小张 小李 2.00 0.80 0.00", text(friends, 0, R.id.tv_name) + " " + text(friends, 2, R.id.tv_name)
                + " " + text(friends, 2, R.id.tv_count) + " " + text(friends, 2, R.id.tv_yestoday)
                + " " + text(friends, 2, R.id.tv_today));
    }

    @Test
    public void lostSessionShowsServerMsg() throws Exception {
        Backend.login("13800138000", "123456");
        // The second start() reseeds the server and drops the session that login created, while
        // MyApp still holds the user. The wait expects two toasts, the last being the server's
        // message, and both lists stay empty.
        Backend.start();
        RecordActivity r = open(mine(), R.id.tv_record, RecordActivity.class);
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(r, 0).getAdapter().getItemCount() + list(r, 1).getAdapter().getItemCount());
    }

    @Test
    public void aboutShowsVersionForGuests() throws Exception {
        // Even without a login, the about screen shows the version text "(V1.0)".
        GuanYuWoMenActivity about = open(mine(), R.id.tv_about, GuanYuWoMenActivity.class);
        assertEquals("(V1.0)", ((TextView) about.findViewById(R.id.tv_banben)).getText().toString());
    }
}

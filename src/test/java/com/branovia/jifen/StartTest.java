/*
 * Walks the first-run path from the launcher intent to the home screen. MainActivity finishes at
 * once and forwards to GuideActivity. Both the guide's skip button and its start button set the
 * isRead flag and return to MainActivity, which then loads the balance and category list from the
 * backend. Both screens are also printed, so running it gives a plain-text view of what first
 * launch shows.
 */
package com.branovia.jifen;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.GuideActivity;
import com.branovia.jifen.utils.IdsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Also the README's start command: prints what the app's first screens show. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void firstRunGuideThenHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest must name MyApp as the application class.
        assertTrue(app instanceof MyApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built from the real launch intent, so this is the activity the launcher would open.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // With isRead not yet set, MainActivity finishes itself right away and starts the guide
        // instead.
        assertTrue(first.isFinishing());
        Intent toGuide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        Button skip = guide.findViewById(R.id.btn_tiaoguo), start = guide.findViewById(R.id.guide_ib_start);
        System.out.println("First run: guide, " + pages.getAdapter().getCount() + " pages, button \""
                + skip.getText() + "\", on the last page \"" + start.getText() + "\"");
        // The start button shows only on the last page, index 2, and skip shows on every other
        // page; these asserts pin that switch both ways.
        assertEquals(View.GONE, start.getVisibility());
        pages.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.GONE, skip.getVisibility());
        pages.setCurrentItem(1);
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        // Skip works from any page; it sets isRead to true, finishes the guide and returns to
        // MainActivity.
        skip.performClick();
        assertTrue(IdsUtils.getBoolean("isRead", false));
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The flag is cleared and a fresh guide is built so the start-button path is checked on
        // its own, apart from skip.
        IdsUtils.putBoolean("isRead", false);
        guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
        ((ViewPager) guide.findViewById(R.id.guide_vp)).setCurrentItem(2);
        guide.findViewById(R.id.guide_ib_start).performClick();
        assertTrue(IdsUtils.getBoolean("isRead", false));
        assertTrue(guide.isFinishing());
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        RecyclerView rv = home.findViewById(R.id.rv_classify);
        // The expected five categories are bound once position 4 has a holder, so the loop below
        // finds no null holders.
        Backend.await(() -> rv.findViewHolderForAdapterPosition(4) != null);
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText());
        }
        String money = ((TextView) home.findViewById(R.id.tv_money)).getText().toString();
        System.out.println("Then: home, money " + money + " (today "
                + ((TextView) home.findViewById(R.id.tv_today_income)).getText() + ", total "
                + ((TextView) home.findViewById(R.id.tv_total_income)).getText() + "), categories " + names);
        assertFalse(home.isFinishing());
        // The account starts with a zero balance on the home screen.
        assertEquals("0.00", money);
        assertEquals("[试玩赚钱, 高价任务, 邀请好友, 每日签到, 新手教程]", names.toString());
    }
}

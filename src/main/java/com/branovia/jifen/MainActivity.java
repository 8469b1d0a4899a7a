/*
 * Decides at launch between the one-time guide and the main screen, then ties a three-page
 * ViewPager to three bottom tabs. Pages and tabs are matched by index (0 home, 1 activity, 2
 * mine). A tab tap moves the pager, and any page change, by swipe or by tap, marks the matching
 * tab through selectTab.
 */
package com.branovia.jifen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.branovia.jifen.ui.activity.GuideActivity;
import com.branovia.jifen.ui.adapter.LazyFragmentAdapter;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.ui.base.BaseLazyFragment;
import com.branovia.jifen.ui.fragment.ActivityFragment;
import com.branovia.jifen.ui.fragment.HomeFragment;
import com.branovia.jifen.ui.fragment.MineFragment;
import com.branovia.jifen.utils.IdsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: the guide on first run, else three pages (首页, 活动, 我的) under a bottom bar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until the isRead flag is stored as true, the guide replaces this screen; the return
        // comes before setContentView, so no view, tab or pager is set up on that path.
        if (!IdsUtils.getBoolean("isRead", false)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.main_vp);
        // This order must match the fragment order below, since selectTab and onClick use the same
        // index for both.
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home),
                (TextView) findViewById(R.id.tab_activity), (TextView) findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        List<BaseLazyFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ActivityFragment());
        fragments.add(new MineFragment());
        viewPager.setAdapter(new LazyFragmentAdapter(getSupportFragmentManager(), this, fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The pager does not report its first page through onPageSelected, so the home tab is
        // marked here by hand.
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_home:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_activity:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab_mine:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Marks exactly one tab as selected; a position outside 0..2 leaves all three unselected.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }
}

/*
 * Shows the income and friends lists as two pager pages with tab titles; the back arrow just
 * closes the screen.
 */
package com.branovia.jifen.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.branovia.jifen.R;
import com.branovia.jifen.ui.adapter.TabFragmentAdapter;
import com.branovia.jifen.ui.base.BaseActivity;
import com.branovia.jifen.ui.fragment.FriendsFragment;
import com.branovia.jifen.ui.fragment.IncomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 记录: two tabs, the income records and the invited friends.
 */
public class RecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pages and titles are given in the same order: income first, friends second.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new IncomeFragment());
        fragments.add(new FriendsFragment());
        ViewPager viewPager = (ViewPager) findViewById(R.id.record_vp);
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList("收入明细", "我的好友")));
    }
}

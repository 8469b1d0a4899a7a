/*
 * Supplies fragments and tab titles to a FragmentStatePagerAdapter, matching them by index. titles
 * must hold at least as many entries as fragments, because getPageTitle reads it at the same
 * positions. A null or empty fragment list gives zero pages.
 */
package com.branovia.jifen.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    List<Fragment> fragments;
    List<String> titles;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : fragments.size();
    }

    boolean isEmpty() {
        return fragments == null || fragments.size() == 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    //tab标题
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

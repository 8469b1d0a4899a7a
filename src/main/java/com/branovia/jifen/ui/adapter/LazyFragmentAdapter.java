/*
 * Pages a ViewPager through a caller-supplied list of BaseLazyFragment instances. Each page hands
 * back the stored fragment at that index. A null list yields zero pages, item ids equal positions,
 * and no page titles are given.
 */
package com.branovia.jifen.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.branovia.jifen.ui.base.BaseLazyFragment;

import java.util.List;

/**
 * 用于显示BaseLazyFragment列表的FragmentPagerAdapter
 */

public class LazyFragmentAdapter extends FragmentPagerAdapter {
	private Context context;
	private List<BaseLazyFragment> fragments;

	public LazyFragmentAdapter(FragmentManager fm, Context context,
                               List<BaseLazyFragment> fragments) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size()
                : 0;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so FragmentPagerAdapter tags each fragment by its index; if the
		// list is reordered, the pager reuses the fragment it already attached for that index.
		return position;
	}

	@Override
	public Fragment getItem(int position) {
		// Expects a non-null list and a position below getCount, and returns the stored instance
		// rather than building a new fragment.
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

}

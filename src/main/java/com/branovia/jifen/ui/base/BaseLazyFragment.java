/*
 * Runs lazyLoad from two callbacks, onResume and setUserVisibleHint, and each one checks the
 * other's condition, so a page that is shown once loads once.
 */
package com.branovia.jifen.ui.base;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads its data when the user sees it: lazyLoad runs each time the page is shown
 * (selected in the pager, which FragmentPagerAdapter reports through setUserVisibleHint, or resumed
 * while selected), so it shows the current user's figures. A fragment used outside a pager counts as
 * visible.
 */
public abstract class BaseLazyFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the first resume this does nothing, since onResume will load then; a page
        // selected while already resumed loads right here.
        if (isVisibleToUser && isResumed()) {
            lazyLoad();
        }
    }

    /**
     * Loads the page's data; called on the main thread each time the page is shown.
     */
    protected abstract void lazyLoad();
}

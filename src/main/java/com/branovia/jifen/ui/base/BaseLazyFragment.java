package com.branovia.jifen.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A pager page that loads its data only when the user first sees it: lazyLoad runs once, the
 * first time the view exists and the page is visible (FragmentPagerAdapter reports that through
 * setUserVisibleHint). A fragment used outside a pager counts as visible.
 */
public abstract class BaseLazyFragment extends Fragment {

    private boolean viewCreated;
    private boolean loaded;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfReady();
    }

    private void loadIfReady() {
        if (viewCreated && getUserVisibleHint() && !loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    /**
     * Loads the page's data; called once, on the main thread.
     */
    protected abstract void lazyLoad();
}

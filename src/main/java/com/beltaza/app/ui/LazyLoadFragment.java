package com.beltaza.app.ui;

import android.view.View;

/**
 * An MVP fragment that loads its data only once it is both created and visible to the user, so
 * the pages of a ViewPager do not all load at once. lazyLoad runs once per created view: on the
 * first time the view exists while the fragment is visible (user-visible hint true).
 */
public abstract class LazyLoadFragment<V extends BaseView, T extends BasePresenter<V>> extends BaseMVPFragment<V, T> {

    private boolean mViewPrepared;
    private boolean mLoadedForView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            tryLazyLoad();
        }
    }

    @Override
    protected void initView(View view) {
        mViewPrepared = true;
        mLoadedForView = false;
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        mViewPrepared = false;
        mLoadedForView = false;
        super.onDestroyView();
    }

    private void tryLazyLoad() {
        if (mViewPrepared && !mLoadedForView && getUserVisibleHint()) {
            mLoadedForView = true;
            lazyLoad();
        }
    }

    /**
     * Called once per created view when the fragment becomes visible.
     */
    protected abstract void lazyLoad();
}

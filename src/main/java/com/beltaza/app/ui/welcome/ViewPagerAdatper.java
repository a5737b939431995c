/*
 * Serves pages from a list supplied by the caller. instantiateItem adds the page at that position
 * to the container and returns the page itself as its key, which isViewFromObject compares by
 * identity.
 */
package com.beltaza.app.ui.welcome;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of already inflated pages (the guide pages).
 */
public class ViewPagerAdatper extends PagerAdapter {

    private final List<View> mViewList;

    public ViewPagerAdatper(List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the page lets the same view be added again later, since a view can have only
        // one parent.
        container.removeView((View) object);
    }
}

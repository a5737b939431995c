package com.obvezo.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TabHost;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Shows one of several fragments (tabs) at a time in a container. A tab that is left is detached
 * (its view is dropped, its state kept), or only hidden if it was added with addHideShowTab (its
 * view stays, e.g. a map). The current tab survives recreation through onSaveInstanceState /
 * restoreState.
 */
public class TabManager {

    public enum Animate {
        NONE,
        IN,
        OUT
    }

    private static final String KEY_CURRENT_TAB = "tab_manager_current_tab_";

    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final int mContainerId;
    private final Map<String, TabInfo> mTabs = new LinkedHashMap<>();
    private final Set<String> mHideShowTabs = new HashSet<>();
    private TabHost.OnTabChangeListener mListener;
    private TabInfo mCurrentTab;

    private static final class TabInfo {
        final String tag;
        final Class<? extends Fragment> clss;
        final Bundle args;
        final int enterAnim;
        final int exitAnim;
        Fragment fragment;

        TabInfo(String tag, Class<? extends Fragment> clss, int enterAnim, int exitAnim, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
        }
    }

    public TabManager(Context context, FragmentManager fragmentManager, int containerId) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
    }

    public TabManager addTab(String tag, Class<? extends Fragment> clss, Bundle args) {
        return addTab(tag, clss, 0, 0, args);
    }

    public TabManager addTab(String tag, Class<? extends Fragment> clss, int enterAnim, int exitAnim, Bundle args) {
        TabInfo info = new TabInfo(tag, clss, enterAnim, exitAnim, args);
        // After a recreation the fragment manager already holds the tab's fragment.
        info.fragment = mFragmentManager.findFragmentByTag(tag);
        mTabs.put(tag, info);
        return this;
    }

    /**
     * The tab is hidden and shown instead of detached and attached.
     */
    public TabManager addHideShowTab(String tag) {
        mHideShowTabs.add(tag);
        return this;
    }

    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        mListener = listener;
    }

    public String getCurrentTag() {
        return mCurrentTab == null ? null : mCurrentTab.tag;
    }

    public Fragment getCurrentFragment() {
        return mCurrentTab == null ? null : mCurrentTab.fragment;
    }

    public Fragment getFragment(String tag) {
        TabInfo info = mTabs.get(tag);
        return info == null ? null : info.fragment;
    }

    public void changeTab(String tag) {
        changeTab(tag, Animate.NONE);
    }

    public void changeTab(String tag, Animate animate) {
        TabInfo newTab = mTabs.get(tag);
        if (newTab == null) {
            throw new IllegalArgumentException("no tab " + tag);
        }
        if (newTab == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (animate == Animate.IN) {
            ft.setCustomAnimations(newTab.enterAnim, mCurrentTab == null ? 0 : mCurrentTab.exitAnim);
        }
        if (mCurrentTab != null) {
            leave(ft, mCurrentTab);
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(mContext, newTab.clss.getName(), newTab.args);
            ft.add(mContainerId, newTab.fragment, newTab.tag);
        } else {
            if (newTab.fragment.isDetached()) {
                ft.attach(newTab.fragment);
            }
            if (newTab.fragment.isHidden()) {
                ft.show(newTab.fragment);
            }
        }
        mCurrentTab = newTab;
        ft.commit();
        notifyChanged();
    }

    /**
     * Leaves the current tab without showing another; the current tag becomes null.
     */
    public void detach(Animate animate) {
        if (mCurrentTab == null) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (animate == Animate.OUT) {
            ft.setCustomAnimations(0, mCurrentTab.exitAnim);
        }
        leave(ft, mCurrentTab);
        mCurrentTab = null;
        ft.commit();
        notifyChanged();
    }

    private void leave(FragmentTransaction ft, TabInfo tab) {
        if (tab.fragment == null) {
            return;
        }
        if (mHideShowTabs.contains(tab.tag)) {
            ft.hide(tab.fragment);
        } else {
            ft.detach(tab.fragment);
        }
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onTabChanged(getCurrentTag());
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CURRENT_TAB + mContainerId, getCurrentTag());
    }

    /**
     * Takes back the tab that was current when the state was saved (its fragment was restored by
     * the fragment manager); other restored tabs are put out of sight.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        restoreState(savedInstanceState.getString(KEY_CURRENT_TAB + mContainerId));
    }

    /**
     * As restoreState(Bundle), with the tag that was current.
     */
    public void restoreState(String tag) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (TabInfo info : mTabs.values()) {
            info.fragment = mFragmentManager.findFragmentByTag(info.tag);
            if (info.fragment != null && !info.tag.equals(tag)) {
                if (mHideShowTabs.contains(info.tag)) {
                    if (!info.fragment.isHidden()) {
                        ft.hide(info.fragment);
                    }
                } else if (!info.fragment.isDetached()) {
                    ft.detach(info.fragment);
                }
            }
        }
        mCurrentTab = tag == null ? null : mTabs.get(tag);
        if (mCurrentTab != null && mCurrentTab.fragment != null) {
            if (mCurrentTab.fragment.isDetached()) {
                ft.attach(mCurrentTab.fragment);
            }
            if (mCurrentTab.fragment.isHidden()) {
                ft.show(mCurrentTab.fragment);
            }
        }
        if (!ft.isEmpty()) {
            ft.commit();
        }
        if (mCurrentTab != null && mCurrentTab.fragment == null) {
            // The current tab's fragment was not restored; it is created anew.
            TabInfo current = mCurrentTab;
            mCurrentTab = null;
            changeTab(current.tag);
        } else {
            notifyChanged();
        }
    }
}

/*
 * Shows a two-tab screen: a TabLayout linked to a ViewPager whose pages come from the nested
 * ShareCollectAdapter, built on the child fragment manager so the pages are nested under this
 * fragment. After the toolbar, onViewCreated styles the tab strip, attaches the adapter, links the
 * tabs and then selects the tab given in the arguments. The order matters: setupWithViewPager
 * builds the tabs and titles from the adapter, and the range check on tabIndex reads the adapter's
 * count, so the adapter has to be set first.
 */
package com.beltaza.app.ui.my.site;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.ReflectUtils;
import com.beltaza.app.R;

/**
 * 我的站点: two tabs, 0 the chargers I share (ShareFragment) and 1 the spots I collected
 * (CollectFragment). The "tabIndex" argument picks the first tab shown.
 */
public class ShareCollectFragment extends BaseFragment {
    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected String getName() {
        return "我的站点";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_share_collect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        // Fixed mode spreads the two tabs across the full width.
        mTab.setTabMode(TabLayout.MODE_FIXED);
        try {
            // Reads TabLayout's private mTabStrip by reflection to draw a divider between the tabs
            // with 13dp padding. If that field is absent or of another type, the exception is
            // logged and the tabs show without dividers.
            LinearLayout tabStrip = (LinearLayout) ReflectUtils.getFieldValue(mTab, "mTabStrip");
            tabStrip.setDividerPadding(AndroidUtils.dp2px(getActivity(), 13));
            tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (Exception e) {
            Ln.e(e);
        }

        mPager.setAdapter(new ShareCollectAdapter(getChildFragmentManager()));
        mTab.setupWithViewPager(mPager);

        // Missing arguments or a missing key give 0. An out-of-range value such as 5 or -1 is
        // ignored, and the pager stays on its first page.
        int tabIndex = getArguments() != null ? getArguments().getInt("tabIndex", 0) : 0;
        if (tabIndex >= 0 && tabIndex < mPager.getAdapter().getCount()) {
            mPager.setCurrentItem(tabIndex);
        }
    }

    /**
     * Position 0 gives ShareFragment and any other position gives CollectFragment; getCount limits
     * positions to 0 and 1.
     */
    private static class ShareCollectAdapter extends FragmentPagerAdapter {

        ShareCollectAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new ShareFragment() : new CollectFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? ShareFragment.NAME : CollectFragment.NAME;
        }
    }
}

package com.beltaza.app.ui.my.message.center;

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
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.ReflectUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.eventbus.NotifyType;
import com.squareup.otto.Subscribe;

/**
 * 社区提醒
 */
public class SocialTipsFragment extends BaseFragment {

    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;
    MessageDynamicFragment mMessageDynamicFragment = new MessageDynamicFragment();
    AtMeFragment mAtMeFragment = new AtMeFragment();
    private int mIndex = 0;

    @Override
    protected String getName() {
        return "社区提醒";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        getArguments();
        if (getArguments().containsKey("data")) {
            mIndex = getArguments().getInt("data");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_social_tips, parent, false);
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
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mTab.setTabMode(TabLayout.MODE_FIXED);
        try {
            LinearLayout mTabs = (LinearLayout) ReflectUtils.getFieldValue(mTab, "mTabStrip");
            mTabs.setDividerPadding(AndroidUtils.dp2px(getActivity(), 13));
            mTabs.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            mTabs.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException e) {
            Ln.e(e);
        } catch (IllegalAccessException e) {
            Ln.e(e);
        }
        mPager.setAdapter(new PageAdapter(getChildFragmentManager()));
        mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    if (tab.getPosition() == 0) {
                        tab.getCustomView().findViewById(R.id.text).setSelected(true);
                    }
                    if (tab.getPosition() == 1) {
                        tab.getCustomView().findViewById(R.id.text).setSelected(true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    if (tab.getPosition() == 0) {
                        tab.getCustomView().findViewById(R.id.text).setSelected(false);
                    }
                    if (tab.getPosition() == 1) {
                        tab.getCustomView().findViewById(R.id.text).setSelected(false);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mTab.setupWithViewPager(mPager);
        if (App.getUserNotify().getAtme() > 0) {
            setCustomTab1(1, true);
        } else {
            setCustomTab1(1, false);
        }
        if (App.getUserNotify().getTimeline() > 0) {
            setCustomTab0(0, true);
        } else {
            setCustomTab0(0, false);
        }
        mPager.setCurrentItem(mIndex);
    }

    private void setCustomTab1(int index, boolean showHint) {
        View view;
        if (mAtmeTab1 == null) {
            TabLayout.Tab socialTab = mTab.getTabAt(index);
            view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tablayout_atme, null);
            mAtmeTab1 = view.findViewById(R.id.hint);
            socialTab.setCustomView(view);
        }
        if (showHint) {
            mAtmeTab1.setVisibility(View.VISIBLE);
        } else {
            mAtmeTab1.setVisibility(View.INVISIBLE);
        }
    }

    private View mAtmeTab0;
    private View mAtmeTab1;

    private void setCustomTab0(int index, boolean showHint) {
        View view;
        if (mAtmeTab0 == null) {
            TabLayout.Tab socialTab = mTab.getTabAt(index);
            view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tablayout_dynamic, null);
            mAtmeTab0 = view.findViewById(R.id.hint);
            socialTab.setCustomView(view);
        }
        if (showHint) {
            mAtmeTab0.setVisibility(View.VISIBLE);
        } else {
            mAtmeTab0.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @Subscribe
    public void onNotify(Notify type) {
        switch (type.getType()) {
            case NotifyType.TYPE_MESSAGE_CENTER_UPDATE:
                getHandler().sendAction(new Runnable() {
                    @Override
                    public void run() {
                        if (App.getUserNotify().getAtme() > 0) {
                            setCustomTab1(1, true);
                        } else {
                            setCustomTab1(1, false);
                        }
                        if (App.getUserNotify().getTimeline() > 0) {
                            setCustomTab0(0, true);
                        } else {
                            setCustomTab0(0, false);
                        }
                    }
                });
                break;
        }
    }

    public class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
            mMessageDynamicFragment.setArguments(getArguments());
            mAtMeFragment.setArguments(getArguments());
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            switch (position) {
                case 0:
                    f = mMessageDynamicFragment;
                    break;
                case 1:
                    f = mAtMeFragment;
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence cs = null;
            switch (position) {
                case 0:
                    cs = mMessageDynamicFragment.getName();
                    break;
                case 1:
                    cs = "@我的";
                    break;
            }
            return cs;
        }
    }
}

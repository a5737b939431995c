/*
 * Hosts a two-tab pager of the follows and fans of a user, with a search entry above it. onCreate
 * reads the start tab and the user from the arguments, falling back to the follow tab and App's
 * account user when there are none. onViewCreated builds the adapter, which creates both
 * UserFriendsFragment pages up front, and onActivityCreated wires the toolbar and search.
 * onActivityResult hands OK results for request 33 to the follow page.
 */
package com.beltaza.app.ui.my.followandfans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.ReflectUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.my.search.SearchFragment;

/**
 * 我的关注/粉丝
 */
public class MyFriendsFragment extends BaseFragment {
    /**
     * Request code 1 << 4, i.e. 16, used when opening SearchFragment.
     */
    private static final int USER_FRAGMENT_BACK = 1 << 4;
    @Bind(R.id.edit_query)
    View mSearchEdit;
    @Bind(R.id.indicator)
    TabLayout mTabLayout;
    @Bind(R.id.pager)
    ViewPager mPager;
    private MyFriendsAdapter pagerAdapter;
    private int mType;
    private AccountUser mUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Pans the window instead of resizing it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("fragmentType", UserFriendsFragment.FRAGMENT_TYPE_FOLLOW);
            // Left null when the arguments carry no "user" entry.
            mUser = (AccountUser) bundle.getSerializable("user");
        } else {
            mType = UserFriendsFragment.FRAGMENT_TYPE_FOLLOW;
            mUser = App.getAccountUser();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child fragment manager, so the pages belong to this fragment; mUser is already set
        // because onCreate runs first.
        pagerAdapter = new MyFriendsAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);
        if (mType == UserFriendsFragment.FRAGMENT_TYPE_FAN) {
            // Position 1 is the fans page in MyFriendsAdapter.
            mPager.setCurrentItem(1);
        }
        // Called after setAdapter, so the tabs take their titles from getPageTitle.
        mTabLayout.setupWithViewPager(mPager);
        try {
            // Reflection reads TabLayout's private mTabStrip layout to draw dividers between tabs;
            // if either exception is caught, the tabs show no dividers.
            LinearLayout layout = (LinearLayout) ReflectUtils.getFieldValue(mTabLayout, "mTabStrip");
            layout.setDividerPadding(AndroidUtils.dp2px(getActivity(), 13));
            layout.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException e) {
            Ln.e(e);
        } catch (IllegalAccessException e) {
            Ln.e(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity with RESULT_OK instead of popping the fragment.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        UiUtils.setCenterTitle(getActivity(), toolbar, "关注/粉丝");

        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activities.startActivity(MyFriendsFragment.this, SearchFragment.class, USER_FRAGMENT_BACK);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 33 is handled; every other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 33:
                        // The pager and adapter exist only after onViewCreated, which this check
                        // guards.
                        if (isViewCreated()) {
                            // The startUpdate, instantiateItem and finishUpdate bracket returns
                            // the page 0 fragment the pager already shows, so the result reaches
                            // that live follow page.
                            pagerAdapter.startUpdate(mPager);
                            Fragment followFragment = (Fragment) pagerAdapter.instantiateItem(mPager, 0);
                            pagerAdapter.finishUpdate(mPager);
                            followFragment.onActivityResult(requestCode,
                                    resultCode, data);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected String getName() {
        return "关注&粉丝";
    }

    class MyFriendsAdapter extends FragmentPagerAdapter {
        /**
         * Both pages are created when the adapter is built, each from mUser and the same arguments
         * bundle, and differ only in their type constant.
         */
        UserFriendsFragment followFragment = UserFriendsFragment.newInstance(mUser, UserFriendsFragment.FRAGMENT_TYPE_FOLLOW, getArguments());
        UserFriendsFragment fansFragment = UserFriendsFragment.newInstance(mUser, UserFriendsFragment.FRAGMENT_TYPE_FAN, getArguments());

        public MyFriendsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = followFragment;
                    break;
                case 1:
                    fragment = fansFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem: follows first, then fans.
            String title = "";
            switch (position) {
                case 0:
                    title = "关注";
                    break;
                case 1:
                    title = "粉丝";
                    break;
            }
            return title;
        }
    }
}

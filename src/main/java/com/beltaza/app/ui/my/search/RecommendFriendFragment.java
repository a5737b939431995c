/*
 * Screen with two tabs of recommended users, where each page is a RecommendFriendListFragment.
 * Optional chat share data is read from the arguments in onCreate and passed through the pager
 * adapter to both pages. When the user is not logged in, onViewCreated starts login instead of
 * building the tabs, so the pager then has no adapter. A successful result for request code 124
 * finishes the host activity with RESULT_OK.
 */
package com.beltaza.app.ui.my.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.ReflectUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.utils.Actions;

public class RecommendFriendFragment extends BaseFragment {
    @Bind(R.id.indicator)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;

    /**
     * Null when the arguments carry no chatShareData entry, and in that case null is passed on to
     * the pager adapter.
     */
    private UserChatMessage.Media shareData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("chatShareData")) {
            shareData = (UserChatMessage.Media) bundle.getSerializable("chatShareData");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiUtils.setCenterTitle(getActivity(), getToolBar(), "推荐车友");
        if (!App.isLogin()) {
            Actions.login(this);
        } else {
            try {
                // TabLayout keeps its tab container in a private field; reach it to add dividers
                LinearLayout tabStrip = (LinearLayout) ReflectUtils.getFieldValue(mTab, "mTabStrip");
                // Pads the dividers by 13 dp and shows them only between tabs, not at the ends. A
                // failed field lookup is only logged, which leaves the tabs without dividers.
                tabStrip.setDividerPadding(AndroidUtils.dp2px(getActivity(), 13));
                tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
                tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            } catch (NoSuchFieldException e) {
                Ln.e(e);
            } catch (IllegalAccessException e) {
                Ln.e(e);
            }
            // Uses the child fragment manager so the page fragments belong to this fragment rather
            // than to the activity.
            RecommendFriendPagerAdapter pagerAdapter = new RecommendFriendPagerAdapter(getChildFragmentManager(), shareData);
            mPager.setAdapter(pagerAdapter);
            // Must follow setAdapter, because setupWithViewPager builds the tabs from the
            // adapter's page count and titles.
            mTab.setupWithViewPager(mPager);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_recommend_friend, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and non-OK results fall through without action.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 124:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
            }
        }
    }

    @Override
    protected String getName() {
        return "推荐车友";
    }

    class RecommendFriendPagerAdapter extends FragmentPagerAdapter {
        private final UserChatMessage.Media shareData;

        public RecommendFriendPagerAdapter(FragmentManager fm, UserChatMessage.Media shareData) {
            super(fm);
            this.shareData = shareData;
        }

        /**
         * Position 0 creates a page with type 2 and position 1 a page with type 3, both given the
         * same share data. Any other position yields null, and a getCount of 2 keeps the pager
         * from requesting such a position.
         */
        @Override
        public BaseFragment getItem(int position) {
            RecommendFriendListFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = RecommendFriendListFragment.newInstance(2, shareData);
                    break;
                case 1:
                    fragment = RecommendFriendListFragment.newInstance(3, shareData);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Titles follow the same order as getItem, and positions past 1 get an empty title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "活跃";
                    break;
                case 1:
                    title = "同城";
                    break;
            }
            return title;
        }
    }
}

/*
 * Hosts a screen with a back-button toolbar and a TabLayout over a ViewPager, whose pages are the
 * fragments held in mCollectNews, mCollectArticles and collectChargerPoint. The selectMode
 * argument decides the page count and whether an edit toggle is added to the toolbar, and it is
 * passed on to each child that has no arguments yet. In mode 0 the toggle flips the shared
 * isEditing flag and pushes it to the selected tab's fragment, and switching tabs resets the flag
 * to false. After a state restore, the child fields are swapped for the instances the child
 * fragment manager brought back, so edit calls reach the pages on screen.
 */
package com.beltaza.app.ui.my.collect;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.ReflectUtils;
import com.beltaza.app.R;

public class MyCollectFragment extends BaseFragment {
    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;
    /**
     * Created only in onViewCreated when mSelectMode is 0. In every other case it stays null.
     */
    TextView mEditView;
    /**
     * Created eagerly. onCreate may replace these with restored instances before the pager adapter
     * first reads them.
     */
    MyCollectNewsFragment mCollectNews = new MyCollectNewsFragment();
    MyCollectArticleFragment mCollectArticles = new MyCollectArticleFragment();
    MyCollectChargerPointFragment collectChargerPoint = new MyCollectChargerPointFragment();
    /**
     * Taken from the "selectMode" argument and 0 when there are none. A value of 1 adds the third
     * tab, and 0 adds the edit toggle.
     */
    private int mSelectMode;

    @Override
    protected String getName() {
        return "我的收藏";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectMode = getArguments().getInt("selectMode");
        }
        // After a restore, the pages come back under FragmentPagerAdapter's tags and getItem is
        // not asked for them again. The fields are therefore pointed at those instances instead of
        // the unattached new ones.
        if (savedInstanceState != null) {
            FragmentManager fm = getChildFragmentManager();
            Fragment restored = fm.findFragmentByTag(makePagerTag(0));
            if (restored instanceof MyCollectNewsFragment) {
                mCollectNews = (MyCollectNewsFragment) restored;
            }
            restored = fm.findFragmentByTag(makePagerTag(1));
            if (restored instanceof MyCollectArticleFragment) {
                mCollectArticles = (MyCollectArticleFragment) restored;
            }
            restored = fm.findFragmentByTag(makePagerTag(2));
            if (restored instanceof MyCollectChargerPointFragment) {
                collectChargerPoint = (MyCollectChargerPointFragment) restored;
            }
        }
        mCollectNews.setMyCollectFragment(this);
        mCollectArticles.setMyCollectFragment(this);
        collectChargerPoint.setMyCollectFragment(this);
    }

    /**
     * FragmentPagerAdapter's tag format; position 2 gives "android:switcher:" plus the pager id
     * plus ":2".
     */
    private static String makePagerTag(int position) {
        return "android:switcher:" + R.id.pager + ":" + position;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_collect_page, parent, false);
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
            // Reads TabLayout's private strip reflectively to add 13dp-padded dividers between
            // tabs. If the field is missing or inaccessible, the error is logged and the tabs show
            // without dividers.
            LinearLayout tabStrip = ((LinearLayout) ReflectUtils.getFieldValue(mTab, "mTabStrip"));
            tabStrip.setDividerPadding(AndroidUtils.dp2px(getActivity(), 13f));
            tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        } catch (NoSuchFieldException e) {
            Ln.e(e);
        } catch (IllegalAccessException e) {
            Ln.e(e);
        }
        // The adapter is set first because setupWithViewPager builds the tabs from its page
        // titles.
        mPager.setAdapter(new PageAdapter(getChildFragmentManager()));

        mTab.setupWithViewPager(mPager);

        if (mSelectMode == 0) {
            // Inflated with the toolbar as parent but not attached, so its layout params are
            // Toolbar.LayoutParams, which the cast below needs.
            mEditView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.header_my_setting, getToolBar(), false);
            mEditView.setText("编辑");
            mEditView.setTextColor(getResources().getColor(R.color.textColorSelected));
            ((Toolbar.LayoutParams) mEditView.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.END;
            getToolBar().addView(mEditView);

            mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Moves the pager from the tab itself, then ends edit mode on the newly shown
                    // page. The toggle shows only if that page has data.
                    mPager.setCurrentItem(tab.getPosition());
                    isEditing = false;
                    if (tab.getPosition() == 0) {
                        mCollectNews.setEditing(isEditing);
                        mEditView.setVisibility(!mCollectNews.hasData() ? View.GONE : View.VISIBLE);
                    } else if (1 == tab.getPosition()) {
                        mCollectArticles.setEditing(isEditing);
                        mEditView.setVisibility(!mCollectArticles.hasData() ? View.GONE : View.VISIBLE);
                    } else {
                        collectChargerPoint.setEditing(isEditing);
                        mEditView.setVisibility(!collectChargerPoint.hasData() ? View.GONE : View.VISIBLE);
                    }
                    mEditView.setText(isEditing ? "完成" : "编辑");
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            mEditView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the shared flag and applies it only to the fragment of the selected
                    // tab.
                    isEditing = !isEditing;
                    mEditView.setText(isEditing ? "完成" : "编辑");

                    if (mTab.getSelectedTabPosition() == 0) {
                        mCollectNews.setEditing(isEditing);
                    } else if (1 == mTab.getSelectedTabPosition()) {
                        mCollectArticles.setEditing(isEditing);
                    } else {
                        collectChargerPoint.setEditing(isEditing);
                    }
                }
            });
        }
    }

    /**
     * Shared by the tab listener, the toggle and both updateEditMode overloads.
     */
    private boolean isEditing = false;

    /**
     * Returns early outside mode 0 or before the view exists, since mEditView is only created in
     * those conditions.
     */
    public void updateEditMode(boolean isEditing, boolean hasData) {
        if (mSelectMode != 0 || !isViewCreated()) {
            return;
        }
        this.isEditing = isEditing;
        mEditView.setText(isEditing ? "完成" : "编辑");
        mEditView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as the overload above, but it also ignores calls whose index is not the selected tab.
     */
    public void updateEditMode(boolean isEditing, boolean hasData, int index) {
        if (mSelectMode != 0 || !isViewCreated() || mTab.getSelectedTabPosition() != index) {
            return;
        }
        this.isEditing = isEditing;
        mEditView.setText(isEditing ? "完成" : "编辑");
        mEditView.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }

    public class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
            // One bundle carries selectMode to every child. A child that already has arguments,
            // such as a restored one, keeps them.
            Bundle bundle = new Bundle();
            bundle.putInt("selectMode", mSelectMode);
            if (mCollectNews.getArguments() == null) {
                mCollectNews.setArguments(bundle);
            }
            if (mCollectArticles.getArguments() == null) {
                mCollectArticles.setArguments(bundle);
            }
            if (collectChargerPoint.getArguments() == null) {
                collectChargerPoint.setArguments(bundle);
            }

        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 2 return null. getCount keeps the pager within range.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = mCollectNews;
                    break;
                case 1:
                    fragment = mCollectArticles;
                    break;
                case 2:
                    fragment = collectChargerPoint;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Mode 1 shows all three pages; any other mode shows only the first two.
            return mSelectMode == 1 ? 3 : 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            switch (position) {
                case 0:
                    title = mCollectNews.getName();
                    break;
                case 1:
                    title = mCollectArticles.getName();
                    break;
                case 2:
                    title = "充电点";
                    break;
            }
            return title;
        }

    }
}

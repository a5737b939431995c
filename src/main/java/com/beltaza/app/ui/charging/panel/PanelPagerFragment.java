/*
 * Shows one charging spot as a toolbar and three tabbed pages (detail, parking and comments),
 * nested inside a PanelFragment parent that the code casts to and relies on throughout. The spot
 * is read from the parent in onCreate and again in updateSpot. The operator detail comes from the
 * arguments written by create. onViewCreated builds the toolbar with collect and share buttons,
 * wires the pager to the tabs and then moves to the requested page. Share and collect clicks are
 * forwarded to the parent, and onRequestCollect and onRequestCollected disable and re-enable the
 * collect button. Each time setupWithViewPager rebuilds the tabs, setTabIcon has to be applied
 * again to all three.
 */
package com.beltaza.app.ui.charging.panel;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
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
import butterknife.ButterKnife;

import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.Ln;
import com.obvezo.utils.ReflectUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.ChargingOperatorDetail;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.ui.charging.panel.comment.CommentListFragment;
import com.beltaza.app.ui.charging.panel.detail.DetailFragment;
import com.beltaza.app.ui.charging.panel.parking.ParkingFragment;
import com.squareup.otto.Subscribe;

import java.util.List;

public class PanelPagerFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.tool_bar)
    Toolbar mToolBar;
    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;
    /**
     * Taken from the parent PanelFragment, not from arguments. If it is null, onViewCreated leaves
     * the toolbar, pager and tabs unset.
     */
    private Spot mSpot;
    private ChargingOperatorDetail mChargingOperatorDetail;
    /**
     * The collect button from the toolbar header. It is only set when mSpot was non-null in
     * onViewCreated, and it is cleared in onDestroyView.
     */
    private View mCollect;

    /**
     * position is the page index the pager opens on, and must be 0 to 2 to match
     * DetailPlugPageAdapter. The operator detail is stored under its class's simple name, the same
     * key onCreate reads it back with.
     */
    public static Fragment create(int position, ChargingOperatorDetail chargingOperatorDetail) {
        PanelPagerFragment fragment = new PanelPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable(ChargingOperatorDetail.class.getSimpleName(), chargingOperatorDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent must be a PanelFragment, otherwise this cast throws. The spot is read before
        // super.onCreate, so it is already set before any later lifecycle step.
        mSpot = ((PanelFragment) getParentFragment()).getSpot();
        mChargingOperatorDetail = (ChargingOperatorDetail) getArguments().getSerializable(ChargingOperatorDetail.class.getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_pager_panel, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a spot, none of the setup below runs. mCollect stays null, and the pager gets no
        // adapter.
        if (mSpot != null) {
            mToolBar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseFragment) getParentFragment()).onBackPressed();
                }
            });
            UiUtils.setCenterTitle(getActivity(), mToolBar, "充电点详情");

            // The collect and share menu is inflated into the toolbar and pinned to its vertically
            // centred end edge. That is why the views below can be found in the fragment's view.
            View headerMenu = getLayoutInflater(savedInstanceState).inflate(R.layout.header_collect_share_menu, mToolBar, false);
            ((Toolbar.LayoutParams) headerMenu.getLayoutParams()).gravity = (Gravity.CENTER_VERTICAL | Gravity.END);
            mToolBar.addView(headerMenu);

            mCollect = view.findViewById(R.id.collect_layout);
            View comments = view.findViewById(R.id.comment_count_layout);
            // The comment count entry in the shared header is always hidden on this screen.
            comments.setVisibility(View.GONE);
            View shareView = view.findViewById(R.id.share_layout);
            mCollect.setOnClickListener(this);
            shareView.setOnClickListener(this);
            // The collect button shows as selected only when the spot's favorite value is exactly
            // 1.
            mCollect.setSelected(1 == mSpot.getFavorite());


            DetailPlugPageAdapter pagerAdapter = new DetailPlugPageAdapter(getChildFragmentManager());
            mPager.setAdapter(pagerAdapter);
            mTab.setTabMode(TabLayout.MODE_FIXED);
            // Dividers between tabs are added by reading TabLayout's private mTabStrip field
            // through reflection. If the field is missing or inaccessible, the exception goes to
            // Ln.e and setup carries on without dividers.
            try {
                // 加分割线
                LinearLayout mTabStrip = (LinearLayout) ReflectUtils.getFieldValue(mTab, "mTabStrip");
                mTabStrip.setDividerPadding(AndroidUtils.dp2px(getActivity(), 13));
                mTabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
                mTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Ln.e(e);
            }
            // setupWithViewPager builds the tabs from the adapter's three page titles. Icons can
            // only be attached after this call.
            mTab.setupWithViewPager(mPager);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (mPager != null) {
                        // Switching pages hides any open soft keyboard. The null check covers
                        // callbacks that arrive after unbind has cleared mPager.
                        AndroidUtils.hideInputMethod(getActivity(), mPager);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Indices 0 to 2 match the page order in DetailPlugPageAdapter.
            setTabIcon(0, R.drawable.bg_charger_menu_detail);
            setTabIcon(1, R.drawable.bg_charger_menu_park);
            setTabIcon(2, R.drawable.bg_charger_menu_reviews);
            // The jump to the starting page is wrapped in a Runnable and handed to App's main
            // handler instead of being done here. It reads the position argument written by
            // create.
            App.getMainHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    mPager.setCurrentItem(getArguments().getInt("position"));
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mCollect is not a ButterKnife field, so it is cleared by hand alongside unbind.
        mCollect = null;
        ButterKnife.unbind(this);
    }

    /**
     * Puts an icon at the start of a tab's text. It reaches TabLayout's private tab view and its
     * text view through reflection, by the field names mView and mTextView. On API 17 and up, the
     * relative setter keeps the icon at the start side in right-to-left layouts. Reflection
     * failures go to Ln.e, and the tab keeps its plain text.
     */
    private void setTabIcon(int index, @DrawableRes int id) {
        try {
            Object tabAt = mTab.getTabAt(index);
            LinearLayout mView = (LinearLayout) ReflectUtils.getFieldValue(tabAt, "mView");
            TextView mTextView = (TextView) ReflectUtils.getFieldValue(mView, "mTextView");
            mTextView.setGravity(Gravity.CENTER);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(id, 0, 0, 0);
                mTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.space_mini));
            } else {
                mTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(id), null, null, null);
                mTextView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.space_mini));
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Ln.e(e);
        }
    }

    /**
     * On a logout notification from the Otto bus, the screen is closed through the activity's back
     * handling. Other notification types are ignored.
     */
    @Subscribe
    public void onNotify(NotifyType type) {
        switch (type.getType()) {
            case NotifyType.TYPE_LOGOUT:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Supplies exactly three child pages, whose order must stay in step with the setTabIcon
     * indices. Any other position throws IllegalStateException.
     */
    class DetailPlugPageAdapter extends FragmentPagerAdapter {

        DetailPlugPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = new DetailFragment();
                    break;
                case 1:
                    fragment = new ParkingFragment();
                    break;
                case 2:
                    fragment = new CommentListFragment();
                    break;
                default:
                    throw new IllegalStateException();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    title = "详情";
                    break;
                case 1:
                    title = "车位";
                    break;
                case 2:
                    // The comment count is capped for display. 45 comments gives "点评(45)", and 120
                    // gives "点评(99+)". This reads mSpot, so it throws if mSpot is null.
                    title = String.format("点评(%s)", mSpot.getSimpleInfo().getNumOfComments() > 99 ? "99+" : mSpot.getSimpleInfo().getNumOfComments());
                    break;
                default:
                    throw new IllegalStateException();
            }
            return title;
        }
    }

    public Spot getSpot() {
        return mSpot;
    }

    public ChargingOperatorDetail getChargingOperatorDetail() {
        return mChargingOperatorDetail;
    }

    /**
     * Reloads the spot from the parent and asks every attached child page that implements IRefresh
     * to refresh itself. getFragments can return null before any child is added, which ends the
     * method early. The tabs are then rebuilt so their titles, including the comment count,
     * reflect the new spot, and the icons are set again.
     */
    public void updateSpot() {
        mSpot = ((PanelFragment) getParentFragment()).getSpot();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof IRefresh && !fragment.isDetached()) {
                ((IRefresh) fragment).onRefresh();
            }
        }
        mTab.setupWithViewPager(mPager);
        setTabIcon(0, R.drawable.bg_charger_menu_detail);
        setTabIcon(1, R.drawable.bg_charger_menu_park);
        setTabIcon(2, R.drawable.bg_charger_menu_reviews);
    }

    /**
     * Only DetailFragment pages react to a location update, by requesting their divider time
     * again. A null fragment list means there is nothing to update.
     */
    public void updateGps() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof DetailFragment) {
                ((DetailFragment) fragment).requestDividerTime();
            }
        }
    }

    /**
     * Both buttons first record an analytics event, then leave the actual share or collect work to
     * the parent PanelFragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_layout:
                Analysis.onEvent(getActivity(), "分享-充电点详情");
                ((PanelFragment) getParentFragment()).shareSpot();
                break;
            case R.id.collect_layout:
                Analysis.onEvent(getActivity(), "收藏-充电点详情");
                ((PanelFragment) getParentFragment()).requestCollect();
                break;
        }
    }

    /**
     * Valid positions are 0 to 2, the pages the adapter provides.
     */
    public void changeTab(int position) {
        mPager.setCurrentItem(position);
    }

    /**
     * Disables the collect button while a collect request is pending, so it cannot be tapped
     * twice. It uses mCollect, which is only set when a spot was present.
     */
    public void onRequestCollect() {
        mCollect.setEnabled(false);
    }

    /**
     * Re-enables the button, and the selected state then follows the spot's favorite value, which
     * is 1 for selected.
     */
    public void onRequestCollected() {
        mCollect.setEnabled(true);
        mCollect.setSelected(1 == mSpot.getFavorite());
    }

    /**
     * Rebuilding the tabs refreshes the comment tab title from mSpot, after which the icons must
     * be reapplied. The parent is then asked to render its own comment count.
     */
    public void updateComments() {
        mTab.setupWithViewPager(mPager);
        setTabIcon(0, R.drawable.bg_charger_menu_detail);
        setTabIcon(1, R.drawable.bg_charger_menu_park);
        setTabIcon(2, R.drawable.bg_charger_menu_reviews);
        ((PanelFragment) getParentFragment()).renderNumOfComments();
    }
}

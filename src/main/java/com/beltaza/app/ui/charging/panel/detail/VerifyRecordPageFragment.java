/*
 * Shows a spot's verification records as two tabs over one pager. The Spot comes from the "spot"
 * argument and is passed to the adapter, which builds one VerifyRecordFragment per page. The page
 * index is used as the record type. When the view is created, the toolbar, fixed tab mode and tab
 * dividers are set up before the pager is attached.
 */
package com.beltaza.app.ui.charging.panel.detail;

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
import com.beltaza.app.bean.Spot;

/**
 * 验证记录 of a spot ("spot" argument): two tabs of VerifyRecordFragment, 0 the socket
 * verification records and 1 the car owners. A verification submitted there sets RESULT_OK for
 * the caller.
 */
public class VerifyRecordPageFragment extends BaseFragment {
    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;

    private Spot mSpot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must hold a Spot under "spot". The adapter below passes it to both pages.
        mSpot = (Spot) getArguments().getSerializable("spot");
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
    }

    @Override
    protected String getName() {
        return "验证记录";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_verify_record_page, container, false);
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

        mTab.setTabMode(TabLayout.MODE_FIXED);
        try {
            // The dividers are set on TabLayout's inner strip, which is read by reflection from
            // its field "mTabStrip". Any exception, such as a missing field, is only logged, and
            // the tabs then show without dividers.
            LinearLayout tabStrip = (LinearLayout) ReflectUtils.getFieldValue(mTab, "mTabStrip");
            // The 13 dp padding shortens each divider at its top and bottom ends.
            tabStrip.setDividerPadding(AndroidUtils.dp2px(getActivity(), 13));
            tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (Exception e) {
            Ln.e(e);
        }

        // The child fragment manager keeps the page fragments owned by this fragment.
        mPager.setAdapter(new VerifyRecordPagerAdapter(getChildFragmentManager(), mSpot));
        // setupWithViewPager creates the tabs from getPageTitle and keeps tab selection and pager
        // position in step.
        mTab.setupWithViewPager(mPager);
    }

    private static class VerifyRecordPagerAdapter extends FragmentPagerAdapter {

        private final Spot mSpot;

        VerifyRecordPagerAdapter(FragmentManager fm, Spot spot) {
            super(fm);
            mSpot = spot;
        }

        @Override
        public Fragment getItem(int position) {
            // The position doubles as the record type: 0 for the verification records, 1 for the
            // car owners.
            return VerifyRecordFragment.create(mSpot, position);
        }

        @Override
        public int getCount() {
            // The count is fixed at 2 and must match the two titles in getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "验证记录" : "车主";
        }
    }
}

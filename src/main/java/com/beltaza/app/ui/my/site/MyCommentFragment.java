/*
 * Hosts the three comment tabs. onViewCreated sets up the toolbar and uses reflection on the
 * TabLayout's internal strip to draw dividers between tabs. It then attaches a MyCommentAdapter to
 * the pager and links the tabs to it. updateCommentCount pushes counts into the tab titles and
 * needs onViewCreated to have set the adapter first.
 */
package com.beltaza.app.ui.my.site;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
 * 我的点评
 */
public class MyCommentFragment extends BaseFragment {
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
        return "我的点评";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_comment, container, false);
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

        // Reads the private mTabStrip field by name; if it is absent or not a LinearLayout, the
        // exception is logged and the tabs simply show no dividers.
        try {
            LinearLayout tabStrip = (LinearLayout) ReflectUtils.getFieldValue(mTab, "mTabStrip");
            tabStrip.setDividerPadding(AndroidUtils.dp2px(getActivity(), 13));
            tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (Exception e) {
            Ln.e(e);
        }

        // Uses the child fragment manager, so the three pages belong to this fragment.
        mPager.setAdapter(new MyCommentAdapter(getChildFragmentManager()));
        mTab.setupWithViewPager(mPager);

        // With three pages, a limit of 2 keeps every page attached once it has been created.
        mPager.setOffscreenPageLimit(2);


    }

    /**
     * Forwards a count and type code to the adapter.
     */
    public void updateCommentCount(int nums, int type){
        MyCommentAdapter adapter = (MyCommentAdapter) mPager.getAdapter();
        adapter.setTitleNum(nums,type);

    }
}

package com.obvezo.appbase.view.viewpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives an SCViewPager a number of empty pages in one background colour; the content is drawn by
 * the animated views above the pager.
 */
public class SCViewPagerAdapter extends FragmentStatePagerAdapter {

    private int mNumberOfPage;
    private int mBackgroundColorRes;

    public SCViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setNumberOfPage(int numberOfPage) {
        mNumberOfPage = numberOfPage;
        notifyDataSetChanged();
    }

    /**
     * @param colorRes a colour resource id, 0 for none
     */
    public void setFragmentBackgroundColor(int colorRes) {
        mBackgroundColorRes = colorRes;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.create(mBackgroundColorRes);
    }

    @Override
    public int getCount() {
        return mNumberOfPage;
    }

    /**
     * An empty page filled with a colour.
     */
    public static class PageFragment extends Fragment {

        private static final String ARG_COLOR_RES = "color_res";

        static PageFragment create(int colorRes) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_COLOR_RES, colorRes);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(inflater.getContext());
            int colorRes = getArguments() == null ? 0 : getArguments().getInt(ARG_COLOR_RES);
            if (colorRes != 0) {
                view.setBackgroundColor(getResources().getColor(colorRes));
            }
            return view;
        }
    }
}

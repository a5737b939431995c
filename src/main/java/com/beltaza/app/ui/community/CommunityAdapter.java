/*
 * Supplies the two pages of a brand's community screen to a ViewPager: the post feed at position 0
 * and the topic list at position 1. Both are created for the brand given at construction.
 */
package com.beltaza.app.ui.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.community.dynamic.DynamicFragment;
import com.beltaza.app.ui.community.topic.TopicFragment;

public class CommunityAdapter extends FragmentPagerAdapter {

    private VehicleBrand mBrand;

    public CommunityAdapter(FragmentManager fm, VehicleBrand brand) {
        super(fm);
        mBrand = brand;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0..1 return null; getCount keeps the pager within that range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = DynamicFragment.newInstance(mBrand);
                break;
            case 1:
                fragment = TopicFragment.newInstance(mBrand);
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
        // Titles follow the same position order as getItem, so page and tab stay aligned.
        CharSequence title = null;
        switch (position) {
            case 0:
                title = "动态";
                break;
            case 1:
                title = "话题";
                break;
        }
        return title;
    }
}

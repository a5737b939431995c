/*
 * Supplies the order-list pages of a ViewPager. getItem builds a new fragment for each position,
 * and getPageTitle takes that fragment's NAME constant, using the same position mapping.
 */
package com.beltaza.app.ui.my.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three order lists of MyOrderFragment: 0 pending/charging, 1 settlement errors, 2 finished
 * (switch2Page(2) is used once an order completes).
 */
public class MyOrderAdapter extends FragmentPagerAdapter {

    public MyOrderAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through to the finished list. getCount keeps
        // positions within 0..2.
        switch (position) {
            case 0:
                return new ChargingOrderFragment();
            case 1:
                return new ErrorOrderFragment();
            default:
                return new FinishOrderFragment();
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with the cases in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return ChargingOrderFragment.NAME;
            case 1:
                return ErrorOrderFragment.NAME;
            default:
                return FinishOrderFragment.NAME;
        }
    }
}

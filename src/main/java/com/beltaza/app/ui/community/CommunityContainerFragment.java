/*
 * Hosts the community screen and picks its single child from the brand stored under
 * DBKeys.CAR_BRAND. With no brand stored it shows BrandsChooseFragment, otherwise a
 * CommunityFragment for that brand, in R.id.root_container. A pick through chosen, or a
 * brand-changed notification, stores the brand and swaps in a CommunityFragment. Back presses and
 * current-fragment lookups are passed on to whatever child the container holds.
 */
package com.beltaza.app.ui.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.DBUtils;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.eventbus.Notify;
import com.beltaza.app.R;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.eventbus.NotifyType;
import com.squareup.otto.Subscribe;

public class CommunityContainerFragment extends BaseFragment implements IChoose {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on each creation, so a brand that chosen stored earlier skips the chooser next
        // time.
        VehicleBrand vehicleBrand = (VehicleBrand) DBUtils.read(DBKeys.CAR_BRAND);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        Fragment fragment;
        if (vehicleBrand == null)
            fragment = new BrandsChooseFragment();
        else
            fragment = CommunityFragment.create(vehicleBrand);
        // The child fragment manager ties the child to this fragment's lifecycle, and the commit
        // is applied later, not at once.
        ft.replace(R.id.root_container, fragment);
        ft.commit();
    }

    @Override
    protected String getName() {
        return "社区容器";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void chosen(VehicleBrand vehicleBrand) {
        // The brand is written before the view check, so even without a swap now, the next
        // onCreate opens the community list for it.
        DBUtils.write(DBKeys.CAR_BRAND, vehicleBrand);
        if (isViewCreated()) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.root_container, CommunityFragment.create(vehicleBrand));
            ft.commit();
        }
    }

    @Override
    public boolean onBackPressed() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.root_container);
        // The child's answer is returned as is; super.onBackPressed runs only when no BaseFragment
        // is in the container.
        if (fragment instanceof BaseFragment)
            return ((BaseFragment) fragment).onBackPressed();
        return super.onBackPressed();
    }

    @Subscribe
    @Override
    public void onNotify(Notify notify) {
        super.onNotify(notify);
        switch (notify.getType()) {
            case NotifyType.TYPE_LOGIN:
                getHandler().sendAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                VehicleBrand brand = (VehicleBrand) DBUtils.read(DBKeys.CAR_BRAND);
                                            }
                                        }
                );
                break;
            case NotifyType.TYPE_COMMUNITY_BRAND_CHANGED:
                // The extra is cast straight to VehicleBrand, so any other type throws
                // ClassCastException, and a null goes to chosen unchanged.
                final VehicleBrand brand = (VehicleBrand) notify.getExtra();
                chosen(brand);
                break;
        }
    }

    public Fragment getCurrentFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.root_container);
        // Yields the CommunityFragment's own current child, or null while the chooser is shown.
        if (fragment instanceof CommunityFragment) {
            return ((CommunityFragment) fragment).getCurrentFragment();
        }
        return null;
    }
}

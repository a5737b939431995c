/*
 * Timeline content page for the location category: it adds a tappable province header above the
 * base list, and a tap on it opens ProvinceSelectFragment for the current brand.
 */
package com.beltaza.app.ui.community.dynamic.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.eventbus.Notify;
import com.beltaza.app.R;
import com.beltaza.app.bean.TimelineCategory;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.community.SocialCategoryType;
import com.beltaza.app.ui.community.dynamic.province.ProvinceSelectFragment;
import com.squareup.otto.Subscribe;

public class ProvinceContentFragment extends BaseDynamicContentFragment {

    /**
     * The brand and category travel as Serializable arguments under carBrand and timelineCategory.
     */
    public static Fragment newInstance (VehicleBrand brand, TimelineCategory category) {
        BaseDynamicContentFragment fragment = new ProvinceContentFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("carBrand", brand);
        arguments.putSerializable("timelineCategory", category);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getType () {
        return SocialCategoryType.TYPE_LOCATION;
    }

    @Override
    protected void initView (View parent) {
        super.initView(parent);
        // Inflated with mList as parent for layout params but not attached, since addHeaderView
        // places it in the list.
        View cityLayout = mLayoutInflater.inflate(
                R.layout.stub_location_province, mList, false);
        mAdapter.addHeaderView(cityLayout);

        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                Bundle bundle = new Bundle();
                bundle.putString("carBrandId", mBrand.getId());
                // Request code 10 marks this picker's result; mBrand must be set by then, and the
                // picker reads the id back under carBrandId.
                Activities.startActivity(ProvinceContentFragment.this, ProvinceSelectFragment.class, bundle, 10);
            }
        });
    }

    @Override
    @Subscribe
    public void onNotify (Notify type) {
        super.onNotify(type);
    }
}

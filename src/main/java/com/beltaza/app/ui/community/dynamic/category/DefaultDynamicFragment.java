/*
 * Default category tab: shows the posts of one brand within one timeline category, with no city
 * filter.
 */
package com.beltaza.app.ui.community.dynamic.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obvezo.appbase.eventbus.Notify;
import com.beltaza.app.bean.TimelineCategory;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.community.SocialCategoryType;
import com.squareup.otto.Subscribe;

/**
 * 某车系下某一分类的动态
 */
public class DefaultDynamicFragment extends BaseDynamicContentFragment {
    /**
     * Stores the brand and the category under the keys that BaseDynamicContentFragment.onCreate
     * reads back; request needs both for this type.
     */
    public static Fragment newInstance(VehicleBrand vehicleBrand, TimelineCategory timelineCategory) {
        Fragment fragment = new DefaultDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("carBrand", vehicleBrand);
        bundle.putSerializable("timelineCategory", timelineCategory);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getType() {
        return SocialCategoryType.TYPE_DEFAULT;
    }

    @Subscribe
    @Override
    public void onNotify(Notify type) {
        super.onNotify(type);
    }

}

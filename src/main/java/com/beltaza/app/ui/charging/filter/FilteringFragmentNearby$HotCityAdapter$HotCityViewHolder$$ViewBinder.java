/*
 * Finds the name text and the clickable row layout inside one inflated hot-city item and stores
 * them on the view holder, and unbind nulls both. The holder's constructor must run bind before
 * onBindViewHolder reads these two fields.
 */
package com.beltaza.app.ui.charging.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class FilteringFragmentNearby$HotCityAdapter$HotCityViewHolder$$ViewBinder<T extends FilteringFragmentNearby.HotCityAdapter.HotCityViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.hot_city_name, "field 'cityName'");
        target.cityName = (TextView) finder.castView(view, R.id.hot_city_name, "field 'cityName'");
        view = (View) finder.findRequiredView(source, R.id.hot_city_layout, "field 'cityLayout'");
        target.cityLayout = (LinearLayout) finder.castView(view, R.id.hot_city_layout, "field 'cityLayout'");
    }

    @Override 
    public void unbind(T target) {
        target.cityName = null;
        target.cityLayout = null;
    }
}

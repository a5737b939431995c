/*
 * Binds the hot-city holder's name text and its clickable row layout, in that order. Each goes
 * through findRequiredView and then castView, with the field name quoted for error messages.
 * unbind nulls both fields so the holder stops referencing the views.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class HotCityAdapter$HotCityHolder$$ViewBinder<T extends HotCityAdapter.HotCityHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = finder.findRequiredView(source, R.id.hot_city_name, "field 'cityName'");
        target.cityName = finder.castView(view, R.id.hot_city_name, "field 'cityName'");
        view = finder.findRequiredView(source, R.id.hot_city_layout, "field 'cityLayout'");
        target.cityLayout = finder.castView(view, R.id.hot_city_layout, "field 'cityLayout'");
    }

    @Override
    public void unbind(T target) {
        target.cityName = null;
        target.cityLayout = null;
    }
}

/*
 * Binds the five view fields of CarAttestationAdapter.DataHolder to views found by id in an item
 * layout, and clears them again on unbind.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class CarAttestationAdapter$DataHolder$$ViewBinder<T extends CarAttestationAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup uses findRequiredView, which fails with the quoted field description when
        // the id is absent. The result is then cast to the field's declared type.
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.state_type, "field 'mStateType'");
        target.mStateType = finder.castView(view, R.id.state_type, "field 'mStateType'");
        view = finder.findRequiredView(source, R.id.brandName, "field 'mBrandName'");
        target.mBrandName = finder.castView(view, R.id.brandName, "field 'mBrandName'");
        view = finder.findRequiredView(source, R.id.car_no, "field 'mCarNo'");
        target.mCarNo = finder.castView(view, R.id.car_no, "field 'mCarNo'");
        view = finder.findRequiredView(source, R.id.item_layout, "field 'mItemLayout'");
        target.mItemLayout = finder.castView(view, R.id.item_layout, "field 'mItemLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's references to the item views.
        target.mIcon = null;
        target.mStateType = null;
        target.mBrandName = null;
        target.mCarNo = null;
        target.mItemLayout = null;
    }
}

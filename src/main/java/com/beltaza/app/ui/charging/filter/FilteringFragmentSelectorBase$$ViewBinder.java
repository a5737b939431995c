/*
 * Binds the six filter-screen widgets into a FilteringFragmentSelectorBase target. bind looks up
 * each required view by id in the source and casts it into the matching field. unbind clears those
 * same six fields. A missing id makes findRequiredView fail with an error rather than leave the
 * field null.
 */
package com.beltaza.app.ui.charging.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.beltaza.app.R;

public class FilteringFragmentSelectorBase$$ViewBinder<T extends FilteringFragmentSelectorBase> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field, so a failed lookup or cast says which
        // field could not be bound.
        view = finder.findRequiredView(source, R.id.checkbox_parking_free, "field 'mCheckboxParkingFree'");
        target.mCheckboxParkingFree = finder.castView(view, R.id.checkbox_parking_free, "field 'mCheckboxParkingFree'");
        view = finder.findRequiredView(source, R.id.recyclerView_brand, "field 'mRecyclerViewBrand'");
        target.mRecyclerViewBrand = finder.castView(view, R.id.recyclerView_brand, "field 'mRecyclerViewBrand'");
        view = finder.findRequiredView(source, R.id.recyclerView_operator, "field 'mRecyclerViewOperator'");
        target.mRecyclerViewOperator = finder.castView(view, R.id.recyclerView_operator, "field 'mRecyclerViewOperator'");
        view = finder.findRequiredView(source, R.id.recyclerView_speed, "field 'mRecyclerViewSpeed'");
        target.mRecyclerViewSpeed = finder.castView(view, R.id.recyclerView_speed, "field 'mRecyclerViewSpeed'");
        view = finder.findRequiredView(source, R.id.recyclerView_type, "field 'mRecyclerViewType'");
        target.mRecyclerViewType = finder.castView(view, R.id.recyclerView_type, "field 'mRecyclerViewType'");
        view = finder.findRequiredView(source, R.id.recyclerView_tag, "field 'mRecyclerViewTag'");
        target.mRecyclerViewTag = finder.castView(view, R.id.recyclerView_tag, "field 'mRecyclerViewTag'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the target keeps no view references, and each of these fields reads as null
        // until the next bind.
        target.mCheckboxParkingFree = null;
        target.mRecyclerViewBrand = null;
        target.mRecyclerViewOperator = null;
        target.mRecyclerViewSpeed = null;
        target.mRecyclerViewType = null;
        target.mRecyclerViewTag = null;
    }
}

/*
 * Butter Knife binder for MyCouponsPlugsFragment. bind looks up the list and the refresh layout in
 * the inflated view and casts them into the fragment's fields. unbind nulls both fields so the
 * fragment no longer holds the views.
 */
package com.beltaza.app.ui.my.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyCouponsPlugsFragment$$ViewBinder<T extends MyCouponsPlugsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent, and the quoted
        // field name appears in its message.
        view = finder.findRequiredView(source,
                R.id.list, "field 'mList'");
        target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source,
                R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout,
                "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
        target.mRefreshLayout = null;
    }
}

/*
 * Connects MyRouteFragment's list and swipe-refresh fields to views found by id in the given
 * source. Unbind sets both fields back to null, so the fragment stops holding the views.
 */
package com.beltaza.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyRouteFragment$$ViewBinder<T extends MyRouteFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field in the error that findRequiredView raises when the id is
        // not in the layout.
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
        target.mRefreshLayout = null;
    }
}

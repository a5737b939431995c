/*
 * Wires FinishOrderFragment's list and swipe-refresh views by id from the inflated content view.
 * unbind nulls both fields so the fragment stops referencing views of a discarded layout.
 */
package com.beltaza.app.ui.my.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class FinishOrderFragment$$ViewBinder<T extends FinishOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both views are required, and a missing id makes the lookup fail with the field named.
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override public void unbind(T target) {
        target.mList = null;
        target.mRefreshLayout = null;
    }
}

/*
 * Butter Knife binder for MyIntegralDetailFragment. bind finds the refresh layout and the list,
 * throwing if either id is missing, and casts them into the fragment's fields. unbind nulls both
 * references.
 */
package com.beltaza.app.ui.my.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyIntegralDetailFragment$$ViewBinder<T extends MyIntegralDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source,
                R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout,
                "field 'mRefreshLayout'");
        view = finder.findRequiredView(source,
                R.id.list, "field 'mList'");
        target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    }

    /**
     * Clearing the fields drops the fragment's hold on the views; they stay null until bind runs
     * again.
     */
    @Override
    public void unbind(T target) {
        target.mRefreshLayout = null;
        target.mList = null;
    }
}

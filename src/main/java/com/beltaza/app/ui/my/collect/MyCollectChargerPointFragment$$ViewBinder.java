/*
 * Binds the four views MyCollectChargerPointFragment uses (the list, the refresh layout, the
 * delete button and the button bar) from the inflated layout into its package-private fields. Each
 * lookup is required, so a layout missing any of these ids fails inside bind, and the error
 * message names the field.
 */
package com.beltaza.app.ui.my.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyCollectChargerPointFragment$$ViewBinder<T extends MyCollectChargerPointFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.cancel_collect, "field 'mCancelCollect'");
        target.mCancelCollect = finder.castView(view, R.id.cancel_collect, "field 'mCancelCollect'");
        view = finder.findRequiredView(source, R.id.ll_btns, "field 'mLlBtns'");
        target.mLlBtns = finder.castView(view, R.id.ll_btns, "field 'mLlBtns'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same four fields that bind set, in the same order, so the fragment no longer
        // holds the views.
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mCancelCollect = null;
        target.mLlBtns = null;
    }
}

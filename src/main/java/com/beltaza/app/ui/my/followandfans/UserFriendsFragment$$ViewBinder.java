/*
 * Looks up the fragment's list and refresh layout by id in the inflated content, casts them into
 * its fields, and nulls both again on unbind.
 */
package com.beltaza.app.ui.my.followandfans;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class UserFriendsFragment$$ViewBinder<T extends UserFriendsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    }

    /**
     * Clearing both fields stops the fragment from holding views after they are unbound.
     */
    @Override public void unbind(T target) {
        target.mList = null;
        target.mSwipeRefreshLayout = null;
    }
}

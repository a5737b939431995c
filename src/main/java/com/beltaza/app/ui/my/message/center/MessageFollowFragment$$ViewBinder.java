/*
 * Fills MessageFollowFragment's two view fields, the list and its pull-to-refresh container, by
 * looking them up in the inflated layout by resource id, and clears them again in unbind. Each
 * lookup is required, so a layout that lacks either id fails at bind time with an error naming the
 * field.
 */
package com.beltaza.app.ui.my.message.center;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MessageFollowFragment$$ViewBinder<T extends MessageFollowFragment> implements ButterKnife.ViewBinder<T>{

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override public void unbind(T target) {
        target.mList = null;
        target.mRefreshLayout = null;
    }
}

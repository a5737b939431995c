/*
 * Connects the search fragment's view fields to its inflated layout. bind looks up each required
 * view by resource id, casts it to the field's declared type where that is narrower than View, and
 * stores it on the target. unbind sets the same nine fields back to null so the fragment stops
 * holding its views.
 */
package com.beltaza.app.ui.service.share.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvezo.appbase.view.PinnedHeaderExpandableListView;
import com.beltaza.app.R;

public class PlugCollectDeviceTypeSearchFragment$$ViewBinder<T extends PlugCollectDeviceTypeSearchFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, using the quoted field description, when the id is absent, so
        // every id bound here must exist in the layout passed as source.
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = (PinnedHeaderExpandableListView) finder.castView(view, R.id.list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        // Fields declared as plain View take the found view directly, with no castView step.
        target.mEmptyLayout = view;
        view = finder.findRequiredView(source, R.id.add_new_device, "field 'mAddNewDevice'");
        target.mAddNewDevice = (TextView) finder.castView(view, R.id.add_new_device, "field 'mAddNewDevice'");
        view = finder.findRequiredView(source, R.id.addNewDevice, "field 'addNewDevice'");
        target.addNewDevice = (TextView) finder.castView(view, R.id.addNewDevice, "field 'addNewDevice'");
        view = finder.findRequiredView(source, R.id.search_header, "field 'mHeaderView'");
        target.mHeaderView = view;
        view = finder.findRequiredView(source, R.id.addDeviceLayout, "field 'addDeviceLayout'");
        target.addDeviceLayout = view;
        view = finder.findRequiredView(source, R.id.nearly_layout, "field 'nearlyAddView'");
        target.nearlyAddView = view;
    }

    @Override
    public void unbind(T target) {
        // Each field assigned in bind is cleared here; a new binding needs a matching null-out or
        // the fragment keeps a stale view.
        target.recyclerView = null;
        target.mListView = null;
        target.mRefreshLayout = null;
        target.mEmptyLayout = null;
        target.mAddNewDevice = null;
        target.addNewDevice = null;
        target.mHeaderView = null;
        target.addDeviceLayout = null;
        target.nearlyAddView = null;
    }
}

/*
 * Binds NavigationPlugSelectFragment's own views on top of the fields its map base binder handles.
 * bind first lets the base binder fill its fields. It then looks up each of this fragment's views
 * by id, assigns it to its field, and gives the save, finish and next buttons debounced click
 * listeners that forward to target.onClick. unbind undoes this in the same order, base fields
 * first and then each field bound here set to null.
 */
package com.beltaza.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;
import com.beltaza.app.ui.charging.map.BasePlugsMapFragment$$ViewBinder;

public class NavigationPlugSelectFragment$$ViewBinder<T extends NavigationPlugSelectFragment> extends BasePlugsMapFragment$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Base map fields are bound before this fragment's, and unbind follows the same order.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.route_info_layout, "field 'mRouteInfoLayout'");
        target.mRouteInfoLayout = finder.castView(view, R.id.route_info_layout, "field 'mRouteInfoLayout'");
        view = finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
        // Assigned without castView, so the field takes the view exactly as findRequiredView
        // returned it.
        target.mInfoLayout = view;
        view = finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
        target.mSeekBar = finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
        view = finder.findRequiredView(source, R.id.distance_tv, "field 'mDistanceText'");
        target.mDistanceText = finder.castView(view, R.id.distance_tv, "field 'mDistanceText'");
        view = finder.findRequiredView(source, R.id.save_layout, "field 'mSaveLayout'");
        target.mSaveLayout = view;
        // The description names both the field and the click method, so a failed lookup reports
        // both uses of this id.
        view = finder.findRequiredView(source, R.id.save, "field 'mSaveOrShare' and method 'onClick'");
        target.mSaveOrShare = finder.castView(view, R.id.save, "field 'mSaveOrShare'");
        // DebouncingOnClickListener drops a click that follows another in quick succession, so a
        // double tap on save triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Save, finish and next all forward to the same onClick, which is handed the
                // clicked view p0.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.finish, "field 'mFinishButton' and method 'onClick'");
        target.mFinishButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.next, "field 'mNextButton' and method 'onClick'");
        target.mNextButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // From here on come the sliding panel, its handle and scroll content, the step list, and
        // the distance, tips, start and end texts, each a required plain lookup with no listener.
        view = finder.findRequiredView(source, R.id.panel, "field 'mPanelView'");
        target.mPanelView = finder.castView(view, R.id.panel, "field 'mPanelView'");
        view = finder.findRequiredView(source, R.id.panel_handle, "field 'mPanelHandle'");
        target.mPanelHandle = finder.castView(view, R.id.panel_handle, "field 'mPanelHandle'");
        view = finder.findRequiredView(source, R.id.panelContent, "field 'mScrollView'");
        target.mScrollView = view;
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
        target.mDistance = finder.castView(view, R.id.distance, "field 'mDistance'");
        view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
        target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
        view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
        target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
        view = finder.findRequiredView(source, R.id.end, "field 'mEnd'");
        target.mEnd = finder.castView(view, R.id.end, "field 'mEnd'");
    }

    @Override
    public void unbind(T target) {
        // The base fields are cleared before the ones bound here, mirroring the order in bind.
        super.unbind(target);
        target.mToolbar = null;
        target.mRouteInfoLayout = null;
        target.mInfoLayout = null;
        target.mSeekBar = null;
        target.mDistanceText = null;
        target.mSaveLayout = null;
        target.mSaveOrShare = null;
        target.mFinishButton = null;
        target.mNextButton = null;
        target.mPanelView = null;
        target.mPanelHandle = null;
        target.mScrollView = null;
        target.mRecyclerView = null;
        target.mDistance = null;
        target.mTips = null;
        target.mStart = null;
        target.mEnd = null;
    }
}

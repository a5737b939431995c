/*
 * Binds the route-detail fragment's views once the base map binder has bound its own. bind looks
 * up each required view by id, casts it to the field's type where needed, and stores it on the
 * target; it also hooks the save button to the target's onClick. unbind lets the base binder clear
 * its fields first, then nulls every field set here, so the fragment keeps no views once its
 * layout is gone.
 */
package com.beltaza.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;
import com.beltaza.app.ui.charging.map.BasePlugsMapFragment$$ViewBinder;

public class NavigationRouteDetailFragment$$ViewBinder<T extends NavigationRouteDetailFragment> extends BasePlugsMapFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    // The description string names the field in the error findRequiredView raises when the id is
    // missing from the layout. mScrollView and mSaveLayout are plain View fields, so they are
    // stored without a cast.
    view = finder.findRequiredView(source, R.id.panelContent, "field 'mScrollView'");
    target.mScrollView = view;
    view = finder.findRequiredView(source, R.id.save_layout, "field 'mSaveLayout'");
    target.mSaveLayout = view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.distance, "field 'mDistance'");
    target.mDistance = finder.castView(view, R.id.distance, "field 'mDistance'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
    target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
    view = finder.findRequiredView(source, R.id.end, "field 'mEnd'");
    target.mEnd = finder.castView(view, R.id.end, "field 'mEnd'");
    view = finder.findRequiredView(source, R.id.panel, "field 'mPanelView'");
    target.mPanelView = finder.castView(view, R.id.panel, "field 'mPanelView'");
    view = finder.findRequiredView(source, R.id.panel_handle, "field 'mPanelHandle'");
    target.mPanelHandle = finder.castView(view, R.id.panel_handle, "field 'mPanelHandle'");
    view = finder.findRequiredView(source, R.id.save, "method 'onClick'");
    // The debouncing listener drops repeated taps that arrive in quick succession, so one burst of
    // clicks does not start the share screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // Runs in the same order as bind: the inherited fields are cleared first, then each field
    // assigned above.
    super.unbind(target);
    target.mToolbar = null;
    target.mScrollView = null;
    target.mSaveLayout = null;
    target.mRecyclerView = null;
    target.mDistance = null;
    target.mTime = null;
    target.mTips = null;
    target.mStart = null;
    target.mEnd = null;
    target.mPanelView = null;
    target.mPanelHandle = null;
  }
}

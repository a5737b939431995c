/*
 * ButterKnife binder for FilterLayout. It looks up and casts the two name TextViews and the three
 * tab LinearLayouts into the target's fields. Each tab layout gets a DebouncingOnClickListener
 * that forwards the click to target.onClick. unbind sets all five fields back to null, while the
 * click listeners stay attached to the views.
 */
package com.beltaza.app.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class FilterLayout$$ViewBinder<T extends FilterLayout> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView is given a description of the field it fills. That text is used when
        // the id is missing from the layout, so a missing view fails during bind rather than
        // later.
        view = finder.findRequiredView(source, R.id.near_name, "field 'mNearName'");
        target.mNearName = finder.castView(view, R.id.near_name, "field 'mNearName'");
        view = finder.findRequiredView(source, R.id.layout_near, "field 'mLayoutNear' and method 'onClick'");
        target.mLayoutNear = finder.castView(view, R.id.layout_near, "field 'mLayoutNear'");
        // The debouncing listener forwards the click to target.onClick, which is the method marked
        // with @OnClick for these ids.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // Sort label; it has no click handler, only its parent layout_sort does.
        view = finder.findRequiredView(source, R.id.sort_name, "field 'mSortName'");
        target.mSortName = finder.castView(view, R.id.sort_name, "field 'mSortName'");
        view = finder.findRequiredView(source, R.id.layout_sort, "field 'mLayoutSort' and method 'onClick'");
        target.mLayoutSort = finder.castView(view, R.id.layout_sort, "field 'mLayoutSort'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // The filtering tab has no matching label field, so only the layout is stored.
        view = finder.findRequiredView(source, R.id.layout_filter, "field 'mLayoutFilter' and method 'onClick'");
        target.mLayoutFilter = finder.castView(view, R.id.layout_filter, "field 'mLayoutFilter'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only field references are cleared here, so the listeners set during bind still hold the
        // target.
        target.mNearName = null;
        target.mLayoutNear = null;
        target.mSortName = null;
        target.mLayoutSort = null;
        target.mLayoutFilter = null;
    }
}

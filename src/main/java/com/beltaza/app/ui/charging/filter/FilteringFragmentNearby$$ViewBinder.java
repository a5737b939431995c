/*
 * Finds each view the nearby filter fragment needs in the inflated hierarchy, casts it to its
 * field type and stores it on the target fragment. It also attaches click listeners to four ids,
 * all of which forward to the target's single onClick method, where a switch on the view id picks
 * the action. bind must run after the fragment's content view exists. unbind clears the six view
 * fields so the fragment no longer holds those views.
 */
package com.beltaza.app.ui.charging.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class FilteringFragmentNearby$$ViewBinder<T extends FilteringFragmentNearby> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given description if the id is absent from the
        // hierarchy, instead of returning null, so every id below must exist in the bound layout.
        View view;
        view = (View) finder.findRequiredView(source, R.id.around_layout, "field 'mAroundLayout' and method 'onClick'");
        target.mAroundLayout = (LinearLayout) finder.castView(view, R.id.around_layout, "field 'mAroundLayout'");
        // DebouncingOnClickListener ignores a second tap that arrives before the first has been
        // handled, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.around_name, "field 'mAroundName'");
        target.mAroundName = (TextView) finder.castView(view, R.id.around_name, "field 'mAroundName'");
        view = (View) finder.findRequiredView(source, R.id.layout_seek_bar, "field 'mLayoutSeekBar'");
        target.mLayoutSeekBar = (LinearLayout) finder.castView(view, R.id.layout_seek_bar, "field 'mLayoutSeekBar'");
        view = (View) finder.findRequiredView(source, R.id.distance_tv, "field 'mDistanceText'");
        target.mDistanceText = (TextView) finder.castView(view, R.id.distance_tv, "field 'mDistanceText'");
        view = (View) finder.findRequiredView(source, R.id.seekBar, "field 'mSeekBar'");
        target.mSeekBar = (SeekBar) finder.castView(view, R.id.seekBar, "field 'mSeekBar'");
        view = (View) finder.findRequiredView(source, R.id.nearby_hot_city_list, "field 'mRecyclerViewHotCity'");
        target.mRecyclerViewHotCity = (RecyclerView) finder.castView(view, R.id.nearby_hot_city_list, "field 'mRecyclerViewHotCity'");
        // The around, reset and confirm views are bound only for clicks and have no field, which
        // is why unbind has nothing of theirs to clear.
        view = (View) finder.findRequiredView(source, R.id.around, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.reset, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override 
    public void unbind(T target) {
        // Only the field references are cleared here; the click listeners set in bind stay
        // attached to the views.
        target.mAroundLayout = null;
        target.mAroundName = null;
        target.mLayoutSeekBar = null;
        target.mDistanceText = null;
        target.mSeekBar = null;
        target.mRecyclerViewHotCity = null;
    }
}

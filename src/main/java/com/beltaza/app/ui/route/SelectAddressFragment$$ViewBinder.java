/*
 * Binds SelectAddressFragment's layout views into its fields and wires one click handler. bind
 * looks up each id in source, casts it into the matching target field, and sends clicks on
 * current_location_layout to target.onClick through a debouncing listener. unbind clears the view
 * fields afterwards.
 */
package com.beltaza.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class SelectAddressFragment$$ViewBinder<T extends SelectAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string names the field in the error ButterKnife raises when a required id is missing
    // from source, so the layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.edit_query, "field 'mEditQuery'");
    target.mEditQuery = finder.castView(view, R.id.edit_query, "field 'mEditQuery'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.current_location, "field 'mCurrentLocation'");
    target.mCurrentLocation = finder.castView(view, R.id.current_location, "field 'mCurrentLocation'");
    view = finder.findRequiredView(source, R.id.current_location_layout, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a fast
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on its view.
    target.mEditQuery = null;
    target.mDelete = null;
    target.mTips = null;
    target.mList = null;
    target.mCurrentLocation = null;
  }
}

/*
 * Binds ParkAreaFragment's views once its layout exists: it stores the description EditText in the
 * fragment and sends submit taps to OnClick. unbind clears the stored field again.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * Fills the description box of ParkAreaFragment and routes the submit button to OnClick.
 */
public class ParkAreaFragment$$ViewBinder<T extends ParkAreaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout has no view with this id, so both ids must exist in
    // the fragment's layout.
    view = finder.findRequiredView(source, R.id.park_area_desc, "field 'mParkAreaDesc'");
    target.mParkAreaDesc = finder.castView(view, R.id.park_area_desc, "field 'mParkAreaDesc'");
    view = finder.findRequiredView(source, R.id.submit, "method 'OnClick'");
    // ButterKnife's DebouncingOnClickListener drops a click that comes right after another one, so
    // a fast double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared here. The submit button's listener goes away with its view.
    target.mParkAreaDesc = null;
  }
}

/*
 * Fills a support-car row holder with its views. bind looks up the three views in the row by id,
 * casts each to the type of the matching holder field and stores it there. unbind sets those
 * fields back to null.
 */
package com.beltaza.app.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SupportCarAdapter$DataHolder$$ViewBinder<T extends SupportCarAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the row lacks the id, so a row
    // layout missing any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.car_type_layout, "field 'mCarTypeLayout'");
    target.mCarTypeLayout = finder.castView(view, R.id.car_type_layout, "field 'mCarTypeLayout'");
    view = finder.findRequiredView(source, R.id.car_logo, "field 'mCarLogo'");
    target.mCarLogo = finder.castView(view, R.id.car_logo, "field 'mCarLogo'");
    view = finder.findRequiredView(source, R.id.car_name, "field 'mCarName'");
    target.mCarName = finder.castView(view, R.id.car_name, "field 'mCarName'");
  }

  @Override public void unbind(T target) {
    target.mCarTypeLayout = null;
    target.mCarLogo = null;
    target.mCarName = null;
  }
}

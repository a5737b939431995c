/*
 * Fills the end-row holder's three text fields from its item view when the holder is built, and
 * clears them on unbind. A missing id or a view of the wrong type makes bind fail, so the end-row
 * layout must contain all three.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class NavigationRouteShareFrame$SelectedPlugAdapter$VHEnd$$ViewBinder<T extends NavigationRouteShareFrame.SelectedPlugAdapter.VHEnd> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.kilometer, "field 'kilometer'");
    target.kilometer = finder.castView(view, R.id.kilometer, "field 'kilometer'");
  }

  /**
   * Clears all three fields so the holder keeps no references to the view.
   */
  @Override
  public void unbind(T target) {
    target.distance = null;
    target.address = null;
    target.kilometer = null;
  }
}

/*
 * Fills the via-spot row holder's six fields from its item view: the connector line, distance,
 * icon, company, type and city. Each lookup is required, so the via-spot layout must contain every
 * id or bind fails. unbind clears all six fields.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class NavigationRouteShareFrame$SelectedPlugAdapter$VHSelectedPlug$$ViewBinder<T extends NavigationRouteShareFrame.SelectedPlugAdapter.VHSelectedPlug> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The connector line field is a plain View, so it is assigned without a cast.
    target.line = view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = finder.castView(view, R.id.city, "field 'city'");
  }

  /**
   * Clears every field so the holder no longer keeps its row views alive.
   */
  @Override
  public void unbind(T target) {
    target.line = null;
    target.distance = null;
    target.icon = null;
    target.company = null;
    target.type = null;
    target.city = null;
  }
}

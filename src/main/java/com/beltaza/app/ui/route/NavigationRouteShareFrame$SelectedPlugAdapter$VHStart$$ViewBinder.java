/*
 * Binds the start-row holder's one address field from its item view when the holder is built, and
 * clears it on unbind; the start-row layout must contain that id or bind fails.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class NavigationRouteShareFrame$SelectedPlugAdapter$VHStart$$ViewBinder<T extends NavigationRouteShareFrame.SelectedPlugAdapter.VHStart> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
  }

  @Override
  public void unbind(T target) {
    target.address = null;
  }
}

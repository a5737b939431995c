/*
 * Binds the fragment's mTeslaCharging TextView after the parent binder has bound the inherited
 * views. Binding fails if no R.id.tesla_charging view is found.
 */
package com.beltaza.app.ui.charging.map;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class PlugsMapFragment$$ViewBinder<T extends PlugsMapFragment> extends BasePlugsMapFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tesla_charging, "field 'mTeslaCharging'");
    target.mTeslaCharging = finder.castView(view, R.id.tesla_charging, "field 'mTeslaCharging'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Cleared on unbind so the fragment holds no reference to the destroyed view.
    target.mTeslaCharging = null;
  }
}

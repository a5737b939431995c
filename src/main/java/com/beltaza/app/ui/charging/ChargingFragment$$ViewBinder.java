/*
 * Binds the view with id plugs_container into the fragment's mPlugsContainer field and clears that
 * field on unbind. ButterKnife's findRequiredView and castView use the field description in their
 * error message if the view is missing or has the wrong type.
 */
package com.beltaza.app.ui.charging;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChargingFragment$$ViewBinder<T extends com.beltaza.app.ui.charging.ChargingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.plugs_container, "field 'mPlugsContainer'");
    target.mPlugsContainer = (FrameLayout) finder.castView(view, R.id.plugs_container, "field 'mPlugsContainer'");
  }

  @Override public void unbind(T target) {
    target.mPlugsContainer = null;
  }
}

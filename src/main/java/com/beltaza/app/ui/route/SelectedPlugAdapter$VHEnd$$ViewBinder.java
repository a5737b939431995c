/*
 * Gives a VHEnd holder its three text views from the end-of-route row. bind finds distance,
 * address and kilometer by id in the source view and casts each one to the field's type. unbind
 * clears all three again.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SelectedPlugAdapter$VHEnd$$ViewBinder<T extends SelectedPlugAdapter.VHEnd> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = (View) finder.findRequiredView(source, R.id.kilometer, "field 'kilometer'");
    target.kilometer = finder.castView(view, R.id.kilometer, "field 'kilometer'");
  }

  /**
   * Nulls every bound field so the holder no longer points at the released row views.
   */
  @Override public void unbind(T target) {
    target.distance = null;
    target.address = null;
    target.kilometer = null;
  }
}

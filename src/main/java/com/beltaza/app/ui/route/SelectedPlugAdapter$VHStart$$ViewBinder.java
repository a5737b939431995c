/*
 * Binds the only field of a VHStart holder, the address text view, by finding its required id and
 * casting it, and clears it again in unbind.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SelectedPlugAdapter$VHStart$$ViewBinder<T extends SelectedPlugAdapter.VHStart> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
  }

  @Override public void unbind(T target) {
    target.address = null;
  }
}

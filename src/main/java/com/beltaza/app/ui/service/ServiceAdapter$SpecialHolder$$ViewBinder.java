/*
 * Looks up the section title and the service grid of a section row by id, casts each to its widget
 * type and stores them on a SpecialHolder; unbind clears both references.
 */
package com.beltaza.app.ui.service;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;
import com.beltaza.app.ui.view.ServiceGridView;

public class ServiceAdapter$SpecialHolder$$ViewBinder<T extends ServiceAdapter.SpecialHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_service_title, "field 'serviceTitle'");
    // castView checks the found view against the field's type, so a layout whose id belongs to
    // another widget fails here rather than at first use.
    target.serviceTitle = (TextView) finder.castView(view, R.id.txt_service_title, "field 'serviceTitle'");
    view = finder.findRequiredView(source, R.id.service, "field 'serviceGridView'");
    target.serviceGridView = (ServiceGridView) finder.castView(view, R.id.service, "field 'serviceGridView'");
  }

  @Override public void unbind(T target) {
    target.serviceTitle = null;
    target.serviceGridView = null;
  }
}

package com.beltaza.app.ui.service;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;
import com.beltaza.app.ui.view.ServiceGridView;

public class ServiceAdapter$SpecialHolder$$ViewBinder<T extends ServiceAdapter.SpecialHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view must exist and match its field type. findRequiredView fails on a missing id, and
   * castView fails on a wrong class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_service_title, "field 'teamTitles'");
    target.teamTitles = (TextView) finder.castView(view, R.id.txt_service_title, "field 'teamTitles'");
    view = finder.findRequiredView(source, R.id.service, "field 'postGridView'");
    target.postGridView = (ServiceGridView) finder.castView(view, R.id.service, "field 'postGridView'");
  }

  /**
   * Nulls both fields so the holder no longer keeps the views.
   */
  @Override public void unbind(T target) {
    target.teamTitles = null;
    target.postGridView = null;
  }
}

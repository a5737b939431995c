/*
 * Looks up the share and owner views of a charge-service row by id and stores them on a
 * PlugHolder; unbind sets both fields back to null so the holder no longer holds the views.
 */
package com.beltaza.app.ui.service;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ServiceAdapter$PlugHolder$$ViewBinder<T extends ServiceAdapter.PlugHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.service_iv_share, "field 'iv_share'");
    target.iv_share = view;
    view = finder.findRequiredView(source, R.id.service_iv_owner, "field 'iv_owner'");
    target.iv_owner = view;
  }

  @Override public void unbind(T target) {
    target.iv_share = null;
    target.iv_owner = null;
  }
}

/*
 * Binds the single join_time TextView of a JoinHolder, failing if the layout lacks that id or the
 * view is not a TextView; unbind clears the field again.
 */
package com.beltaza.app.ui.my.mainpage;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class UserDynamicAdapter$JoinHolder$$ViewBinder<T extends UserDynamicAdapter.JoinHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.join_time, "field 'joinTime'");
    target.joinTime = finder.castView(view, R.id.join_time, "field 'joinTime'");
  }

  @Override
  public void unbind(T target) {
    target.joinTime = null;
  }
}

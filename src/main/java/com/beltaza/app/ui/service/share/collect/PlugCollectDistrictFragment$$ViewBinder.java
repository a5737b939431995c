/*
 * Binds the fragment's list field to the view with id list when bind runs, and sets it back to
 * null in unbind so the view is no longer held.
 */
package com.beltaza.app.ui.service.share.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class PlugCollectDistrictFragment$$ViewBinder<T extends PlugCollectDistrictFragment> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
  }

  public void unbind(final T target) {
    target.mListView = null;
  }
}

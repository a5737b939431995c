/*
 * Binds the "more" row's single clickable layout into HistoryMoreHolder and nulls it on unbind.
 * renderView attaches the throttled click that opens the full history to it.
 */
package com.beltaza.app.ui.charging.search;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchSpotsHistoryAdapter$HistoryMoreHolder$$ViewBinder<T extends SearchSpotsHistoryAdapter.HistoryMoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
  }

  @Override public void unbind(T target) {
    target.mSearch = null;
  }
}

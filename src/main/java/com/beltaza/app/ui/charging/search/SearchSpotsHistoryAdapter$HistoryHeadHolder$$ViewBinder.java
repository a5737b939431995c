/*
 * Binds the header row's single view, the empty-history label, into HistoryHeadHolder and clears
 * it on unbind. renderView toggles its visibility, so it relies on this bind having run first.
 */
package com.beltaza.app.ui.charging.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchSpotsHistoryAdapter$HistoryHeadHolder$$ViewBinder<T extends SearchSpotsHistoryAdapter.HistoryHeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
  }

  @Override public void unbind(T target) {
    target.mEmpty = null;
  }
}

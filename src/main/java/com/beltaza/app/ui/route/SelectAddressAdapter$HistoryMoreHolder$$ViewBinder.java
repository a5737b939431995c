/*
 * Binds the search-more and remove-all TextViews of the history footer into HistoryMoreHolder,
 * both required; unbind sets both back to null.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SelectAddressAdapter$HistoryMoreHolder$$ViewBinder<T extends SelectAddressAdapter.HistoryMoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target field in the error raised when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.search_more, "field 'mSearchMore'");
    target.mSearchMore = finder.castView(view, R.id.search_more, "field 'mSearchMore'");
    view = finder.findRequiredView(source, R.id.remove_all, "field 'mRemoveAll'");
    target.mRemoveAll = finder.castView(view, R.id.remove_all, "field 'mRemoveAll'");
  }

  @Override public void unbind(T target) {
    target.mSearchMore = null;
    target.mRemoveAll = null;
  }
}

/*
 * Binds the three views of a search-word row (title, description and delete icon) into
 * HistoryHolder. ButterKnife.bind in the holder's constructor reaches this binder, and unbind
 * nulls the same three fields. renderView writes text and listeners into them, so the bind must
 * come first.
 */
package com.beltaza.app.ui.charging.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchSpotsHistoryAdapter$HistoryHolder$$ViewBinder<T extends SearchSpotsHistoryAdapter.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    // The delete icon is the view renderView hangs the remove-and-delete click handler on.
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDescription = null;
    target.mDelete = null;
  }
}

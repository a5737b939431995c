/*
 * Binds the views of the favourites row in the search-history list into a CollectHolder.
 * ButterKnife.bind in the holder's constructor reaches this binder. bind looks up six views by id
 * in the source and casts each into its field. unbind sets the same six fields back to null.
 * renderView reads all six fields, so bind must have run first.
 */
package com.beltaza.app.ui.charging.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchSpotsHistoryAdapter$CollectHolder$$ViewBinder<T extends SearchSpotsHistoryAdapter.CollectHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView gets the field name as text, so a missing id can be reported against
   * that field. The view is then cast to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
    target.mLoginLayout = finder.castView(view, R.id.login_layout, "field 'mLoginLayout'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
  }

  /**
   * Clears the fields in the same order bind set them. A later renderView would then hit null
   * views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSearch = null;
    target.mLogin = null;
    target.mLoginLayout = null;
    target.mEmpty = null;
    target.mEmptyLayout = null;
  }
}

/*
 * Fills TitleHolder's layout, title and add fields from their view ids, and clears them again on
 * unbind. Each lookup is required, so a row layout missing any of these ids fails at bind time
 * with the field name in the error. castView then assigns the view to the field's declared type.
 */
package com.beltaza.app.ui.charging.filter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class TitleHolder$$ViewBinder<T extends com.beltaza.app.ui.charging.filter.TitleHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_title_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.filter_title_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.filtering_title, "field 'title'");
    target.title = finder.castView(view, R.id.filtering_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.filtering_add, "field 'add'");
    target.add = finder.castView(view, R.id.filtering_add, "field 'add'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the old row views be released while the holder object lives on.
    target.layout = null;
    target.title = null;
    target.add = null;
  }
}

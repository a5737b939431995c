/*
 * Looks up the title, description and delete views in a history row and assigns them to
 * HistoryHolder's fields in that order. findRequiredView throws if any id is missing, and castView
 * casts each view to its field's type.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SelectAddressAdapter$HistoryHolder$$ViewBinder<T extends SelectAddressAdapter.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
  }

  /**
   * Clears all three references so the holder no longer keeps the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDescription = null;
    target.mDelete = null;
  }
}

/*
 * Binds SearchAddressFragment's query field, delete icon and tips label from their layout ids, and
 * clears them on unbind.
 */
package com.beltaza.app.ui.route;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchAddressFragment$$ViewBinder<T extends com.beltaza.app.ui.route.SearchAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup requires the view to exist in source; ButterKnife fails with a message naming
    // the field if an id is missing, and castView casts the view to the field's type.
    View view;
    view = finder.findRequiredView(source, R.id.edit_query, "field 'mEditQuery'");
    target.mEditQuery = finder.castView(view, R.id.edit_query, "field 'mEditQuery'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields on unbind drops the fragment's references to its views.
    target.mEditQuery = null;
    target.mDelete = null;
    target.mTips = null;
  }
}

/*
 * Binds the search box and its delete icon by id into the container fragment's fields; ButterKnife
 * fails if either view is missing, and unbind nulls both fields again.
 */
package com.beltaza.app.ui.community.post;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchAddresContainerFragment$$ViewBinder<T extends SearchAddresContainerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_query, "field 'mEditQuery'");
    target.mEditQuery = finder.castView(view, R.id.edit_query, "field 'mEditQuery'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
  }

  @Override
  public void unbind(T target) {
    target.mEditQuery = null;
    target.mDelete = null;
  }
}

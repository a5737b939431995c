/*
 * Binds the signature editor's text field and clear icon to the fragment by id, failing with the
 * field name when either is missing or of the wrong type. unbind nulls both fields again.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class EditDescriptionFragment$$ViewBinder<T extends com.beltaza.app.ui.my.setting.EditDescriptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nick_edit, "field 'mNickEdit'");
    target.mNickEdit = finder.castView(view, R.id.nick_edit, "field 'mNickEdit'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
  }

  @Override public void unbind(T target) {
    target.mNickEdit = null;
    target.mDelete = null;
  }
}

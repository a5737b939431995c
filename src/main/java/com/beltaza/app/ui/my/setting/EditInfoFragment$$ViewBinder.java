/*
 * Looks up the nick_edit and delete views in an EditInfoFragment's layout and stores them in its
 * mNickEdit and mDelete fields; unbind sets both fields back to null so the fragment no longer
 * holds those views.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class EditInfoFragment$$ViewBinder<T extends EditInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is missing, so a layout
    // without either view fails here at bind time.
    view = finder.findRequiredView(source, R.id.nick_edit, "field 'mNickEdit'");
    target.mNickEdit = finder.castView(view, R.id.nick_edit, "field 'mNickEdit'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
  }

  @Override
  public void unbind(T target) {
    target.mNickEdit = null;
    target.mDelete = null;
  }
}

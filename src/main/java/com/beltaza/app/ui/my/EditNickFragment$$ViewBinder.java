/*
 * Connects the nickname fragment to its layout. bind finds the nick edit box and the delete icon
 * by id in the source and assigns them to the fragment's fields, failing with the field name in
 * the message if one is missing, and unbind nulls both.
 */
package com.beltaza.app.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class EditNickFragment$$ViewBinder<T extends com.beltaza.app.ui.my.EditNickFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nick_edit, "field 'mNick'");
    target.mNick = finder.castView(view, R.id.nick_edit, "field 'mNick'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mSearchDel'");
    target.mSearchDel = finder.castView(view, R.id.delete, "field 'mSearchDel'");
  }

  @Override
  public void unbind(T target) {
    target.mNick = null;
    target.mSearchDel = null;
  }
}

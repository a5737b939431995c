/*
 * Fills the row holder's mContent from the R.id.content view, failing if the row layout lacks that
 * id, and clears the field again on unbind.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SelectAreaDialog$DataHolder$$ViewBinder<T extends SelectAreaDialog.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override
  public void unbind(T target) {
    target.mContent = null;
  }
}

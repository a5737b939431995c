/*
 * Connects a CheckAreaDialog.DataHolder to its row layout: bind looks up the required content view
 * by id and casts it into mContent, and unbind clears that field again.
 */
package com.beltaza.app.ui.my.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class CheckAreaDialog$DataHolder$$ViewBinder<T extends com.beltaza.app.ui.my.login.CheckAreaDialog.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override
  public void unbind(T target) {
    target.mContent = null;
  }
}

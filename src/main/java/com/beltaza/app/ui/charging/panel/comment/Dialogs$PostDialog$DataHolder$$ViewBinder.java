/*
 * Finds the required view with id content in the source, casts it to TextView and assigns it to
 * the holder's mContent field; unbind sets that field back to null.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class Dialogs$PostDialog$DataHolder$$ViewBinder<T extends Dialogs.PostDialog.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is used in the error raised when the layout has no view with
    // this id.
    view = (View) finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (TextView) finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override
  public void unbind(T target) {
    target.mContent = null;
  }
}

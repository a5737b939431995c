/*
 * Looks up the required view with id content in source, casts it into the holder's mContent
 * TextView, and unbind clears that field again.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SaveQrDialog$DataHolder$$ViewBinder<T extends SaveQrDialog.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mContent = null;
  }
}

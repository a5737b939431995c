/*
 * ButterKnife binder for the adapter's DataHolder: bind finds the required title and address views
 * in the item layout and casts them into the holder's two fields, and unbind sets both back to
 * null.
 */
package com.beltaza.app.ui.charging.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class SearchPlugsByWordAdapter$DataHolder$$ViewBinder<T extends SearchPlugsByWordAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mAddress = null;
  }
}

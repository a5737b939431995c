/*
 * Connects an AddressAdapter row holder to its row layout through ButterKnife: bind looks up the
 * name text and its enclosing layout and stores them on the holder, and unbind clears both.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class AddressAdapter$DataHolder$$ViewBinder<T extends AddressAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so every row
    // layout must contain both ids.
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.name_layout, "field 'nameLayout'");
    target.nameLayout = finder.castView(view, R.id.name_layout, "field 'nameLayout'");
  }

  @Override public void unbind(T target) {
    target.nameText = null;
    target.nameLayout = null;
  }
}

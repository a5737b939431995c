/*
 * Looks up each view of one address row by its layout id and stores it in the matching holder
 * field, failing with the quoted field name when a required id is absent. The three text fields
 * are cast to their declared type, while the radio, default tag and edit views are kept as plain
 * View. unbind clears every field that bind set.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class AddressListAdapter$DataHolder$$ViewBinder<T extends com.beltaza.app.ui.my.setting.AddressListAdapter.DataHolder>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.radio_button, "field 'mRadioButton'");
    target.mRadioButton = view;
    view = finder.findRequiredView(source, R.id.default_tag, "field 'mDefaultTag'");
    target.mDefaultTag = view;
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    target.mEdit = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row views.
    target.mName = null;
    target.mAddress = null;
    target.mPhone = null;
    target.mRadioButton = null;
    target.mDefaultTag = null;
    target.mEdit = null;
  }
}

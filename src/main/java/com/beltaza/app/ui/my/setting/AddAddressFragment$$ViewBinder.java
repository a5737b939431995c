/*
 * Connects the add-address fragment's views to its fields and click handler. bind looks up each
 * required view in the source by id, casts it to the field's type and stores it on the target. It
 * also attaches debounced click listeners to the submit button and the area row, and both forward
 * to the target's single onClick. unbind nulls the stored view fields so the target no longer
 * holds them; the listeners stay on the views.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.beltaza.app.R;

public class AddAddressFragment$$ViewBinder<T extends com.beltaza.app.ui.my.setting.AddAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name_edit, "field 'mUserNameEdit'");
    target.mUserNameEdit = finder.castView(view, R.id.user_name_edit, "field 'mUserNameEdit'");
    view = finder.findRequiredView(source, R.id.user_phone_edit, "field 'mUserPhoneEdit'");
    target.mUserPhoneEdit = finder.castView(view, R.id.user_phone_edit, "field 'mUserPhoneEdit'");
    view = finder.findRequiredView(source, R.id.user_area_text, "field 'mUserAreaText'");
    target.mUserAreaText = finder.castView(view, R.id.user_area_text, "field 'mUserAreaText'");
    view = finder.findRequiredView(source, R.id.user_address_edit, "field 'mUserAddressEdit'");
    target.mUserAddressEdit = finder.castView(view, R.id.user_address_edit, "field 'mUserAddressEdit'");
    view = finder.findRequiredView(source, R.id.switch_button, "field 'mSwitchButton'");
    target.mSwitchButton = finder.castView(view, R.id.switch_button, "field 'mSwitchButton'");
    // The submit view is both a field and a click source, so its lookup description names both,
    // and the same view reference gets the listener below.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The area row is only a click source, so it is looked up but never stored on the target, and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.user_area_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mUserNameEdit = null;
    target.mUserPhoneEdit = null;
    target.mUserAreaText = null;
    target.mUserAddressEdit = null;
    target.mSwitchButton = null;
    target.mSubmit = null;
  }
}

/*
 * Binds the seven views of the charger code layout to the fragment's fields and clears them again.
 * bind looks each view up by id in the given source and casts it to the field's type. unbind sets
 * the same seven fields back to null.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChargerCodeFragment$$ViewBinder<T extends com.beltaza.app.ui.my.setting.ChargerCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the source, using the quoted field name in the
    // message. castView then converts the view to the field's declared type, so a layout view of
    // the wrong class also fails here.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.user_name_text, "field 'mUserNameText'");
    target.mUserNameText = finder.castView(view, R.id.user_name_text, "field 'mUserNameText'");
    view = finder.findRequiredView(source, R.id.user_description_text, "field 'mUserDescriptionText'");
    target.mUserDescriptionText = finder.castView(view, R.id.user_description_text, "field 'mUserDescriptionText'");
    view = finder.findRequiredView(source, R.id.charger_code_image_view, "field 'mChargerCodeImageView'");
    target.mChargerCodeImageView = finder.castView(view, R.id.charger_code_image_view, "field 'mChargerCodeImageView'");
    view = finder.findRequiredView(source, R.id.charger_code_ll, "field 'mChargerCodeLl'");
    target.mChargerCodeLl = finder.castView(view, R.id.charger_code_ll, "field 'mChargerCodeLl'");
    view = finder.findRequiredView(source, R.id.charging_code, "field 'mChargingCode'");
    target.mChargingCode = finder.castView(view, R.id.charging_code, "field 'mChargingCode'");
    view = finder.findRequiredView(source, R.id.set_charging_code, "field 'mSetChargingCode'");
    target.mSetChargingCode = finder.castView(view, R.id.set_charging_code, "field 'mSetChargingCode'");
  }

  /**
   * This nulls exactly the fields that bind assigned, so after unbinding the fragment keeps no
   * reference to the views.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mUserNameText = null;
    target.mUserDescriptionText = null;
    target.mChargerCodeImageView = null;
    target.mChargerCodeLl = null;
    target.mChargingCode = null;
    target.mSetChargingCode = null;
  }
}

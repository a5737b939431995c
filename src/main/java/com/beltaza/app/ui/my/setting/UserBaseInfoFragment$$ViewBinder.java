/*
 * Connects the fragment's layout to its fields and its click handler. bind looks up each view id
 * in the given source, casts it into the matching field of the target, and gives each tappable row
 * a listener that forwards to the target's single onClick, which then branches on the view id.
 * unbind clears the same fields afterwards so the fragment no longer holds the views. bind must
 * run after the layout exists, because every lookup here is required.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * The type bound T lets this code write straight into the fragment's package-private fields and
 * call its onClick without casts.
 */
public class UserBaseInfoFragment$$ViewBinder<T extends UserBaseInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is used by the following cast or listener
    // call before it is overwritten.
    View view;
    // The quoted text only labels the lookup in the error a required lookup raises when the id is
    // absent from the source, so a missing id fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.user_image_layout, "field 'mUserImageLayout' and method 'onClick'");
    target.mUserImageLayout = finder.castView(view, R.id.user_image_layout, "field 'mUserImageLayout'");
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // double tap on a row opens one screen, not two; every listener below follows the same
    // pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_name_text, "field 'mUserNameText'");
    target.mUserNameText = finder.castView(view, R.id.user_name_text, "field 'mUserNameText'");
    view = finder.findRequiredView(source, R.id.user_name_layout, "field 'mUserNameLayout' and method 'onClick'");
    target.mUserNameLayout = finder.castView(view, R.id.user_name_layout, "field 'mUserNameLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_sex_text, "field 'mUserSexText'");
    target.mUserSexText = finder.castView(view, R.id.user_sex_text, "field 'mUserSexText'");
    view = finder.findRequiredView(source, R.id.user_sex_layout, "field 'mUserSexLayout' and method 'onClick'");
    target.mUserSexLayout = finder.castView(view, R.id.user_sex_layout, "field 'mUserSexLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_address_text, "field 'mUserAddressText'");
    target.mUserAddressText = finder.castView(view, R.id.user_address_text, "field 'mUserAddressText'");
    view = finder.findRequiredView(source, R.id.user_address_layout, "field 'mUserAddressLayout' and method 'onClick'");
    target.mUserAddressLayout = finder.castView(view, R.id.user_address_layout, "field 'mUserAddressLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description label is bound as a field but gets no listener; only its surrounding layout
    // reacts to taps.
    view = finder.findRequiredView(source, R.id.user_description, "field 'mUserDescription'");
    target.mUserDescription = finder.castView(view, R.id.user_description, "field 'mUserDescription'");
    view = finder.findRequiredView(source, R.id.user_description_text, "field 'mUserDescriptionText'");
    target.mUserDescriptionText = finder.castView(view, R.id.user_description_text, "field 'mUserDescriptionText'");
    view = finder.findRequiredView(source, R.id.user_description_layout, "field 'mUserDescriptionLayout' and method 'onClick'");
    target.mUserDescriptionLayout = finder.castView(view, R.id.user_description_layout, "field 'mUserDescriptionLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.charger_number_text, "field 'mChargerNumberText'");
    target.mChargerNumberText = finder.castView(view, R.id.charger_number_text, "field 'mChargerNumberText'");
    view = finder.findRequiredView(source, R.id.charger_number_layout, "field 'mChargerNumberLayout' and method 'onClick'");
    target.mChargerNumberLayout = finder.castView(view, R.id.charger_number_layout, "field 'mChargerNumberLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The charger code row gets a listener but has no separate text field, unlike the rows around
    // it.
    view = finder.findRequiredView(source, R.id.charger_code_layout, "field 'mChargerCodeLayout' and method 'onClick'");
    target.mChargerCodeLayout = finder.castView(view, R.id.charger_code_layout, "field 'mChargerCodeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_phone_text, "field 'mUserPhoneText'");
    target.mUserPhoneText = finder.castView(view, R.id.user_phone_text, "field 'mUserPhoneText'");
    view = finder.findRequiredView(source, R.id.user_phone_layout, "field 'mUserPhoneLayout' and method 'onClick'");
    target.mUserPhoneLayout = finder.castView(view, R.id.user_phone_layout, "field 'mUserPhoneLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The home address row only gets a listener and has no field, which is why unbind below has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.user_home_address_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all sixteen bound fields. Listeners set in bind stay on the views, so the fragment lets
   * go of the views by dropping its references, not by detaching handlers.
   */
  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mUserImageLayout = null;
    target.mUserNameText = null;
    target.mUserNameLayout = null;
    target.mUserSexText = null;
    target.mUserSexLayout = null;
    target.mUserAddressText = null;
    target.mUserAddressLayout = null;
    target.mUserDescription = null;
    target.mUserDescriptionText = null;
    target.mUserDescriptionLayout = null;
    target.mChargerNumberText = null;
    target.mChargerNumberLayout = null;
    target.mChargerCodeLayout = null;
    target.mUserPhoneText = null;
    target.mUserPhoneLayout = null;
  }
}

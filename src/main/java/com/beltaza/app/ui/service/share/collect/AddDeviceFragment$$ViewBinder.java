/*
 * Binds the views of an add-device screen to fields of its fragment, sends the clicks of some of
 * those views to the fragment's single onClick handler, and clears the fields again on unbind.
 * bind runs the parent binder first. It then looks up each view by resource id through the
 * ButterKnife Finder and casts it to the field's widget type wherever the field is typed.
 * Debounced click listeners go on the views that need them. unbind mirrors this: the parent clears
 * its fields, then every field assigned here is set to null. bind must run before the fragment
 * touches any of these fields, and unbind after the fragment's views are torn down.
 */
package com.beltaza.app.ui.service.share.collect;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.beltaza.app.R;

/**
 * The type parameter lets a subclass of AddDeviceFragment reuse this binder. Extending the base
 * fragment's binder lets the fields declared there be bound in the same pass.
 */
public class AddDeviceFragment$$ViewBinder<T extends AddDeviceFragment>
        extends AddDeviceBaseFragment$$ViewBinder<T> {
    /**
     * The source is whatever the Finder searches, usually the inflated root view. findRequiredView
     * throws if its id is absent, and the quoted description names the field or method in that
     * error, so a layout mismatch points straight at the field involved. Lookups run top to
     * bottom, so a failure leaves the earlier fields assigned and the later ones still unset.
     */
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent's bindings go first, so fields inherited from AddDeviceBaseFragment are ready
        // before this class fills its own.
        super.bind(finder, target, source);

        // The description names both the field and onClick because this one view serves both
        // roles: the same instance is stored and also given a listener.
        View view = (View)finder.findRequiredView(source, R.id.deviceTypeLayout1, "field 'mDeviceTypeLayout1' and method 'onClick'");
        // castView throws with this description if the found view is not a FrameLayout, so the
        // failure happens at bind time instead of later as a bare ClassCastException.
        target.mDeviceTypeLayout1 = ((FrameLayout)finder.castView(view, R.id.deviceTypeLayout1, "field 'mDeviceTypeLayout1'"));
        // DebouncingOnClickListener drops taps that arrive before it re-enables itself, so a fast
        // double tap reaches onClick only once. The anonymous class can call the target because
        // the target parameter is final.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                // Every click-bound view in this binder forwards to this same target.onClick. The
                // passed view is the only thing the fragment has to tell the sources apart, for
                // example by its id.
                target.onClick(v);
            }
        });
        // The second device-type layout follows the same find, cast and listen pattern as the
        // first. The two differ only in id and field.
        View view2 = (View)finder.findRequiredView(source, R.id.deviceTypeLayout2, "field 'mDeviceTypeLayout2' and method 'onClick'");
        target.mDeviceTypeLayout2 = ((FrameLayout)finder.castView(view2, R.id.deviceTypeLayout2, "field 'mDeviceTypeLayout2'"));
        view2.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // The third device-type layout uses the same pattern as well, so all three type tiles
        // share one click handler.
        View view3 = (View)finder.findRequiredView(source, R.id.deviceTypeLayout3, "field 'mDeviceTypeLayout3' and method 'onClick'");
        target.mDeviceTypeLayout3 = ((FrameLayout)finder.castView(view3, R.id.deviceTypeLayout3, "field 'mDeviceTypeLayout3'"));
        view3.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // These containers are kept as plain View fields with no cast, so the layout may use any
        // view class for them. None of them gets a listener.
        View view4 = (View)finder.findRequiredView(source, R.id.content_ac, "field 'contentAC'");
        target.contentAC = view4;
        View view5 = (View)finder.findRequiredView(source, R.id.content_dc, "field 'contentDC'");
        target.contentDC = view5;
        View view6 = (View)finder.findRequiredView(source, R.id.ac_dc_power_layout, "field 'contentPowerACDC'");
        target.contentPowerACDC = view6;
        View view7 = (View)finder.findRequiredView(source, R.id.content_injusty, "field 'contentInjusty'");
        target.contentInjusty = view7;
        View view8 = (View)finder.findRequiredView(source, R.id.ac_dc_power, "field 'ACDCPower'");
        target.ACDCPower = view8;
        // SwitchButton is a library widget, and the cast fails at bind time if the layout puts a
        // different class under power_switch.
        View view9 = (View)finder.findRequiredView(source, R.id.power_switch, "field 'mSwitchButtonACDC'");
        target.mSwitchButtonACDC = ((SwitchButton)finder.castView(view9, R.id.power_switch, "field 'mSwitchButtonACDC'"));
        View view10 = (View)finder.findRequiredView(source, R.id.factoryInfo_content, "field 'factoryInfoContentView'");
        target.factoryInfoContentView = view10;
        // addPhotoLayout is stored without a cast but is still clickable, forwarding to the shared
        // onClick like the device-type layouts.
        View view11 = (View)finder.findRequiredView(source, R.id.add_photo_layout, "field 'addPhotoLayout' and method 'onClick'");
        target.addPhotoLayout = view11;
        view11.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // The six min/max fields are EditTexts. This binder only assigns them and sets no text,
        // hint or input filter on them.
        View view12 = (View)finder.findRequiredView(source, R.id.edit_minVoltage, "field 'mMinVoltage'");
        target.mMinVoltage = ((EditText)finder.castView(view12, R.id.edit_minVoltage, "field 'mMinVoltage'"));
        View view13 = (View)finder.findRequiredView(source, R.id.edit_maxVoltage, "field 'mMaxVoltage'");
        target.mMaxVoltage = ((EditText)finder.castView(view13, R.id.edit_maxVoltage, "field 'mMaxVoltage'"));
        View view14 = (View)finder.findRequiredView(source, R.id.edit_minCurrent, "field 'mMinCurrent'");
        target.mMinCurrent = ((EditText)finder.castView(view14, R.id.edit_minCurrent, "field 'mMinCurrent'"));
        View view15 = (View)finder.findRequiredView(source, R.id.edit_maxCurrent, "field 'mMaxCurrent'");
        target.mMaxCurrent = ((EditText)finder.castView(view15, R.id.edit_maxCurrent, "field 'mMaxCurrent'"));
        View view16 = (View)finder.findRequiredView(source, R.id.edit_minPower, "field 'mMinPower'");
        target.mMinPower = ((EditText)finder.castView(view16, R.id.edit_minPower, "field 'mMinPower'"));
        View view17 = (View)finder.findRequiredView(source, R.id.edit_maxPower, "field 'mMaxPower'");
        target.mMaxPower = ((EditText)finder.castView(view17, R.id.edit_maxPower, "field 'mMaxPower'"));
        // The injusty section stores each RadioGroup and each of its RadioButtons as separate
        // fields, so the group and every single option can be addressed. Group membership comes
        // from the layout, not from this binder.
        View view18 = (View)finder.findRequiredView(source, R.id.injusty_radioGroup_limitedVoltage, "field 'injustyRadioGroupLimitedVoltage'");
        target.injustyRadioGroupLimitedVoltage = ((RadioGroup)finder.castView(view18, R.id.injusty_radioGroup_limitedVoltage, "field 'injustyRadioGroupLimitedVoltage'"));
        View view19 = (View)finder.findRequiredView(source, R.id.injusty_radioButton_220v, "field 'injusty220v'");
        target.injusty220v = ((RadioButton)finder.castView(view19, R.id.injusty_radioButton_220v, "field 'injusty220v'"));
        View view20 = (View)finder.findRequiredView(source, R.id.injusty_radioButton_380v, "field 'injusty380v'");
        target.injusty380v = ((RadioButton)finder.castView(view20, R.id.injusty_radioButton_380v, "field 'injusty380v'"));
        View view21 = (View)finder.findRequiredView(source, R.id.injusty_radioGroup_limitedCurrent, "field 'injustyRadioGroupLimitedCurrent'");
        target.injustyRadioGroupLimitedCurrent = ((RadioGroup)finder.castView(view21, R.id.injusty_radioGroup_limitedCurrent, "field 'injustyRadioGroupLimitedCurrent'"));
        // Four current options are bound for the injusty section: 8a, 10a, 16a and 32a. Each is
        // cast to RadioButton.
        View view22 = (View)finder.findRequiredView(source, R.id.injusty_radioButton_8a, "field 'injusty8a'");
        target.injusty8a = ((RadioButton)finder.castView(view22, R.id.injusty_radioButton_8a, "field 'injusty8a'"));
        View view23 = (View)finder.findRequiredView(source, R.id.injusty_radioButton_10a, "field 'injusty10a'");
        target.injusty10a = ((RadioButton)finder.castView(view23, R.id.injusty_radioButton_10a, "field 'injusty10a'"));
        View view24 = (View)finder.findRequiredView(source, R.id.injusty_radioButton_16a, "field 'injusty16a'");
        target.injusty16a = ((RadioButton)finder.castView(view24, R.id.injusty_radioButton_16a, "field 'injusty16a'"));
        View view25 = (View)finder.findRequiredView(source, R.id.injusty_radioButton_32a, "field 'injusty32a'");
        target.injusty32a = ((RadioButton)finder.castView(view25, R.id.injusty_radioButton_32a, "field 'injusty32a'"));
        // Like the other EditTexts, this supported-power field only gets a cast here and no
        // listener.
        View view26 = (View)finder.findRequiredView(source, R.id.injusty_edit_supportedPower, "field 'injustySupportedPowerEdit'");
        target.injustySupportedPowerEdit = ((EditText)finder.castView(view26, R.id.injusty_edit_supportedPower, "field 'injustySupportedPowerEdit'"));
        View view27 = (View)finder.findRequiredView(source, R.id.injusty_radioGroup_interfaceStandard, "field 'injustyRadioGroupInterfaceStandard'");
        target.injustyRadioGroupInterfaceStandard = ((RadioGroup)finder.castView(view27, R.id.injusty_radioGroup_interfaceStandard, "field 'injustyRadioGroupInterfaceStandard'"));
        View view28 = (View)finder.findRequiredView(source, R.id.injusty_radioButton_china, "field 'injustyRadioButtonChina'");
        target.injustyRadioButtonChina = ((RadioButton)finder.castView(view28, R.id.injusty_radioButton_china, "field 'injustyRadioButtonChina'"));
        // The china example image is both an ImageView field and a click source, so tapping it
        // also reaches the shared onClick.
        View view29 = (View)finder.findRequiredView(source, R.id.injusty_example_for_china, "field 'injustyChinaImg' and method 'onClick'");
        target.injustyChinaImg = ((ImageView)finder.castView(view29, R.id.injusty_example_for_china, "field 'injustyChinaImg'"));
        view29.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // The europe radio button is bound without a listener, while the image after it gets one.
        View view30 = (View)finder.findRequiredView(source, R.id.injusty_radioButton_europe, "field 'injustyRadioButtonEurope'");
        target.injustyRadioButtonEurope = ((RadioButton)finder.castView(view30, R.id.injusty_radioButton_europe, "field 'injustyRadioButtonEurope'"));
        // This field is named injustyEurope, not injustyEuropeImg, but it still holds the
        // ImageView for the europe example and forwards its clicks.
        View view31 = (View)finder.findRequiredView(source, R.id.injusty_example_for_europe, "field 'injustyEurope' and method 'onClick'");
        target.injustyEurope = ((ImageView)finder.castView(view31, R.id.injusty_example_for_europe, "field 'injustyEurope'"));
        view31.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
        // injustyDelLayout is kept uncast, while the container bound next to it must be a
        // LinearLayout or the cast throws.
        View view32 = (View)finder.findRequiredView(source, R.id.injusty_layout_delInterface, "field 'injustyDelLayout'");
        target.injustyDelLayout = view32;
        View view33 = (View)finder.findRequiredView(source, R.id.injusty_layout_interfaceContainer, "field 'injustyInterfaceContainer'");
        target.injustyInterfaceContainer = ((LinearLayout)finder.castView(view33, R.id.injusty_layout_interfaceContainer, "field 'injustyInterfaceContainer'"));
        // Outside the injusty section, the voltage options are CheckBoxes rather than
        // RadioButtons. This binder puts them in no group, so checking one does not uncheck the
        // other.
        View view34 = (View)finder.findRequiredView(source, R.id.checkbox_220v, "field 'm220v'");
        target.m220v = ((CheckBox)finder.castView(view34, R.id.checkbox_220v, "field 'm220v'"));
        View view35 = (View)finder.findRequiredView(source, R.id.checkbox_380v, "field 'm380v'");
        target.m380v = ((CheckBox)finder.castView(view35, R.id.checkbox_380v, "field 'm380v'"));
        // This current group offers 10a, 16a, 32a and 63a, a different set from the injusty group
        // above.
        View view36 = (View)finder.findRequiredView(source, R.id.radioGroup_limitedCurrent, "field 'mRadioGroupLimitedCurrent'");
        target.mRadioGroupLimitedCurrent = ((RadioGroup)finder.castView(view36, R.id.radioGroup_limitedCurrent, "field 'mRadioGroupLimitedCurrent'"));
        View view37 = (View)finder.findRequiredView(source, R.id.radioButton_10a, "field 'm10a'");
        target.m10a = ((RadioButton)finder.castView(view37, R.id.radioButton_10a, "field 'm10a'"));
        View view38 = (View)finder.findRequiredView(source, R.id.radioButton_16a, "field 'm16a'");
        target.m16a = ((RadioButton)finder.castView(view38, R.id.radioButton_16a, "field 'm16a'"));
        View view39 = (View)finder.findRequiredView(source, R.id.radioButton_32a, "field 'm32a'");
        target.m32a = ((RadioButton)finder.castView(view39, R.id.radioButton_32a, "field 'm32a'"));
        View view40 = (View)finder.findRequiredView(source, R.id.radioButton_63a, "field 'm63a'");
        target.m63a = ((RadioButton)finder.castView(view40, R.id.radioButton_63a, "field 'm63a'"));
        // mSelfdefA is cast to ImageView even though its id starts with radioButton, and no
        // listener is attached to it here.
        View view41 = (View)finder.findRequiredView(source, R.id.radioButton_selfdefToggle, "field 'mSelfdefA'");
        target.mSelfdefA = ((ImageView)finder.castView(view41, R.id.radioButton_selfdefToggle, "field 'mSelfdefA'"));
        View view42 = (View)finder.findRequiredView(source, R.id.radioButton_selfdefEdit, "field 'mEditSelfdef'");
        target.mEditSelfdef = ((EditText)finder.castView(view42, R.id.radioButton_selfdefEdit, "field 'mEditSelfdef'"));
        View view43 = (View)finder.findRequiredView(source, R.id.edit_supportedPower, "field 'mSupportedPower'");
        target.mSupportedPower = ((EditText)finder.castView(view43, R.id.edit_supportedPower, "field 'mSupportedPower'"));
        // Two RadioGroups follow, interface type with CZS and QTS and interface standard with
        // china and europe. Each group is bound together with its buttons.
        View view44 = (View)finder.findRequiredView(source, R.id.radioGroup_interfaceType, "field 'mRadioGroupInterfaceType'");
        target.mRadioGroupInterfaceType = ((RadioGroup)finder.castView(view44, R.id.radioGroup_interfaceType, "field 'mRadioGroupInterfaceType'"));
        View view45 = (View)finder.findRequiredView(source, R.id.radioButton_czs, "field 'mRadioCZS'");
        target.mRadioCZS = ((RadioButton)finder.castView(view45, R.id.radioButton_czs, "field 'mRadioCZS'"));
        View view46 = (View)finder.findRequiredView(source, R.id.radioButton_qts, "field 'mRadioQTS'");
        target.mRadioQTS = ((RadioButton)finder.castView(view46, R.id.radioButton_qts, "field 'mRadioQTS'"));
        View view47 = (View)finder.findRequiredView(source, R.id.radioGroup_interfaceStandard, "field 'mRadioGroupInterfaceStandard'");
        target.mRadioGroupInterfaceStandard = ((RadioGroup)finder.castView(view47, R.id.radioGroup_interfaceStandard, "field 'mRadioGroupInterfaceStandard'"));
        View view48 = (View)finder.findRequiredView(source, R.id.radioButton_china, "field 'mRadioChina'");
        target.mRadioChina = ((RadioButton)finder.castView(view48, R.id.radioButton_china, "field 'mRadioChina'"));
        View view49 = (View)finder.findRequiredView(source, R.id.radioButton_europe, "field 'mRadioEurope'");
        target.mRadioEurope = ((RadioButton)finder.castView(view49, R.id.radioButton_europe, "field 'mRadioEurope'"));
        // mTxtFactory is the last field bound. It is an EditText despite the txt prefix in its id.
        View view50 = (View)finder.findRequiredView(source, R.id.txt_factory, "field 'mTxtFactory'");
        target.mTxtFactory = ((EditText)finder.castView(view50, R.id.txt_factory, "field 'mTxtFactory'"));
        // This view is looked up only to attach a click listener. No field holds it, so unbind has
        // nothing to clear for it.
        View view51 = (View)finder.findRequiredView(source, R.id.injusty_txt_addInterface, "method 'onClick'");
        view51.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View v)
            {
                target.onClick(v);
            }
        });
    }

    /**
     * Dropping these references stops the fragment from holding its old view hierarchy after the
     * views are destroyed. Listeners set in bind stay on the views themselves and are not removed
     * here.
     */
    public void unbind(T target)
    {
        // The parent call comes first, matching the order used in bind.
        super.unbind(target);

        // Each field assigned in bind is cleared here in the same order. A field added to bind
        // needs a matching line here, or it keeps a stale view after unbind.
        target.mDeviceTypeLayout1 = null;
        target.mDeviceTypeLayout2 = null;
        target.mDeviceTypeLayout3 = null;
        target.contentAC = null;
        target.contentDC = null;
        target.contentPowerACDC = null;
        target.contentInjusty = null;
        target.ACDCPower = null;
        target.mSwitchButtonACDC = null;
        target.factoryInfoContentView = null;
        target.addPhotoLayout = null;
        target.mMinVoltage = null;
        target.mMaxVoltage = null;
        target.mMinCurrent = null;
        target.mMaxCurrent = null;
        target.mMinPower = null;
        target.mMaxPower = null;
        target.injustyRadioGroupLimitedVoltage = null;
        target.injusty220v = null;
        target.injusty380v = null;
        target.injustyRadioGroupLimitedCurrent = null;
        target.injusty8a = null;
        target.injusty10a = null;
        target.injusty16a = null;
        target.injusty32a = null;
        target.injustySupportedPowerEdit = null;
        target.injustyRadioGroupInterfaceStandard = null;
        target.injustyRadioButtonChina = null;
        target.injustyChinaImg = null;
        target.injustyRadioButtonEurope = null;
        target.injustyEurope = null;
        target.injustyDelLayout = null;
        target.injustyInterfaceContainer = null;
        target.m220v = null;
        target.m380v = null;
        target.mRadioGroupLimitedCurrent = null;
        target.m10a = null;
        target.m16a = null;
        target.m32a = null;
        target.m63a = null;
        target.mSelfdefA = null;
        target.mEditSelfdef = null;
        target.mSupportedPower = null;
        target.mRadioGroupInterfaceType = null;
        target.mRadioCZS = null;
        target.mRadioQTS = null;
        target.mRadioGroupInterfaceStandard = null;
        target.mRadioChina = null;
        target.mRadioEurope = null;
        target.mTxtFactory = null;
    }
}

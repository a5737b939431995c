/*
 * Connects the fragment's fifteen @Bind fields to the views in its inflated layout, and releases
 * them again. bind looks up each id in source through the Finder and assigns the cast view to the
 * matching field. unbind sets the same fields to null. The two methods must name the same fields.
 * The target's fields must not be private, because this class assigns them directly from the same
 * package.
 */
package com.beltaza.app.ui.service.share.collect;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

/**
 * The type parameter lets one binder serve the fragment class and any subclass, since the fields
 * are reached through T.
 */
public class PlugParkDeviceInfoFragment$$ViewBinder<T extends com.beltaza.app.ui.service.share.collect.PlugParkDeviceInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks any of these ids fails here, with
   * the quoted field name in the message, instead of leaving a null field. castView converts the
   * view to the field's declared type, so an id placed on a view of another class also fails here.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view variable is reused for every id. Each pair of lines looks up the view and
    // then assigns it to the field named in the description string.
    view = finder.findRequiredView(source, R.id.num1, "field 'mNum1'");
    target.mNum1 = finder.castView(view, R.id.num1, "field 'mNum1'");
    view = finder.findRequiredView(source, R.id.district, "field 'mDistrict'");
    target.mDistrict = finder.castView(view, R.id.district, "field 'mDistrict'");
    view = finder.findRequiredView(source, R.id.deleteDistrict, "field 'mDeleteDistrict'");
    target.mDeleteDistrict = finder.castView(view, R.id.deleteDistrict, "field 'mDeleteDistrict'");
    view = finder.findRequiredView(source, R.id.district_layout, "field 'mDistrictLayout'");
    target.mDistrictLayout = finder.castView(view, R.id.district_layout, "field 'mDistrictLayout'");
    view = finder.findRequiredView(source, R.id.addDistrict, "field 'mAddDistrict'");
    target.mAddDistrict = finder.castView(view, R.id.addDistrict, "field 'mAddDistrict'");
    view = finder.findRequiredView(source, R.id.num2, "field 'mNum2'");
    target.mNum2 = finder.castView(view, R.id.num2, "field 'mNum2'");
    view = finder.findRequiredView(source, R.id.device_info, "field 'mDeviceInfo'");
    target.mDeviceInfo = finder.castView(view, R.id.device_info, "field 'mDeviceInfo'");
    view = finder.findRequiredView(source, R.id.device_layout, "field 'mDeviceLayout'");
    target.mDeviceLayout = finder.castView(view, R.id.device_layout, "field 'mDeviceLayout'");
    view = finder.findRequiredView(source, R.id.simpleDeviceEdit, "field 'mSimpleDeviceEdit'");
    target.mSimpleDeviceEdit = finder.castView(view, R.id.simpleDeviceEdit, "field 'mSimpleDeviceEdit'");
    view = finder.findRequiredView(source, R.id.selectSimpleDeviceLayout, "field 'mSelectSimpleDeviceLayout'");
    target.mSelectSimpleDeviceLayout = finder.castView(view, R.id.selectSimpleDeviceLayout, "field 'mSelectSimpleDeviceLayout'");
    view = finder.findRequiredView(source, R.id.simpleDeviceRemarkEdit, "field 'mSimpleDeviceRemarkEdit'");
    target.mSimpleDeviceRemarkEdit = finder.castView(view, R.id.simpleDeviceRemarkEdit, "field 'mSimpleDeviceRemarkEdit'");
    view = finder.findRequiredView(source, R.id.simpleDeviceRemarkLayout, "field 'mSimpleDeviceRemarkLayout'");
    target.mSimpleDeviceRemarkLayout = finder.castView(view, R.id.simpleDeviceRemarkLayout, "field 'mSimpleDeviceRemarkLayout'");
    view = finder.findRequiredView(source, R.id.deleteSimpleDevice, "field 'mDeleteSimpleDevice'");
    target.mDeleteSimpleDevice = finder.castView(view, R.id.deleteSimpleDevice, "field 'mDeleteSimpleDevice'");
    view = finder.findRequiredView(source, R.id.simpleDevice_layout, "field 'mSimpleDeviceLayout'");
    target.mSimpleDeviceLayout = finder.castView(view, R.id.simpleDevice_layout, "field 'mSimpleDeviceLayout'");
    view = finder.findRequiredView(source, R.id.addDevice, "field 'mAddDevice'");
    target.mAddDevice = finder.castView(view, R.id.addDevice, "field 'mAddDevice'");
  }

  /**
   * Clears every field that bind set, so the fragment keeps no references to a discarded view
   * hierarchy. Any fragment code that runs after this sees null fields.
   */
  @Override public void unbind(T target) {
    target.mNum1 = null;
    target.mDistrict = null;
    target.mDeleteDistrict = null;
    target.mDistrictLayout = null;
    target.mAddDistrict = null;
    target.mNum2 = null;
    target.mDeviceInfo = null;
    target.mDeviceLayout = null;
    target.mSimpleDeviceEdit = null;
    target.mSelectSimpleDeviceLayout = null;
    target.mSimpleDeviceRemarkEdit = null;
    target.mSimpleDeviceRemarkLayout = null;
    target.mDeleteSimpleDevice = null;
    target.mSimpleDeviceLayout = null;
    target.mAddDevice = null;
  }
}

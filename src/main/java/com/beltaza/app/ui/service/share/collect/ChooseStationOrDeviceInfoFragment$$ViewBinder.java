/*
 * Binds the layout views of ChooseStationOrDeviceInfoFragment to its fields and routes clicks on
 * the station and plug rows to its onClick, using ButterKnife. bind looks up each view by id in
 * source and casts it to the field type, and unbind clears those fields again.
 */
package com.beltaza.app.ui.service.share.collect;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class ChooseStationOrDeviceInfoFragment$$ViewBinder<T extends ChooseStationOrDeviceInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the id is absent from the layout, so every id
    // here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.plug_name_text, "field 'plugNameTextView'");
    target.plugNameTextView = finder.castView(view, R.id.plug_name_text, "field 'plugNameTextView'");
    view = finder.findRequiredView(source, R.id.plug_address_text, "field 'plugAddressTextView'");
    target.plugAddressTextView = finder.castView(view, R.id.plug_address_text, "field 'plugAddressTextView'");
    view = finder.findRequiredView(source, R.id.plug_open_type, "field 'plugTypeTextView'");
    target.plugTypeTextView = finder.castView(view, R.id.plug_open_type, "field 'plugTypeTextView'");
    view = finder.findRequiredView(source, R.id.hint_park_textview, "field 'hintParkTextView'");
    target.hintParkTextView = finder.castView(view, R.id.hint_park_textview, "field 'hintParkTextView'");
    view = finder.findRequiredView(source, R.id.base_info_flag, "field 'baseFlag'");
    target.baseFlag = finder.castView(view, R.id.base_info_flag, "field 'baseFlag'");
    view = finder.findRequiredView(source, R.id.park_text, "field 'parkText'");
    target.parkText = finder.castView(view, R.id.park_text, "field 'parkText'");
    view = finder.findRequiredView(source, R.id.park_info_text, "field 'parkInfoText'");
    target.parkInfoText = finder.castView(view, R.id.park_info_text, "field 'parkInfoText'");
    view = finder.findRequiredView(source, R.id.park_flag_img, "field 'parkFlag'");
    target.parkFlag = finder.castView(view, R.id.park_flag_img, "field 'parkFlag'");
    view = finder.findRequiredView(source, R.id.plug_info_layout, "field 'plugInfoView'");
    // plugInfoView is declared as a plain View, so no cast is needed.
    target.plugInfoView = view;
    // Both rows share one handler, and the fragment's onClick tells them apart by view id. The
    // debouncing listener drops a click that arrives before the previous one has been handled.
    view = finder.findRequiredView(source, R.id.station_info_view, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.plug_info_view, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.plugNameTextView = null;
    target.plugAddressTextView = null;
    target.plugTypeTextView = null;
    target.hintParkTextView = null;
    target.baseFlag = null;
    target.parkText = null;
    target.parkInfoText = null;
    target.parkFlag = null;
    target.plugInfoView = null;
  }
}

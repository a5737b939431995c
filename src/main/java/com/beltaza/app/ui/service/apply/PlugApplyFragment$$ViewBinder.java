/*
 * Connects a PlugApplyFragment to its inflated layout. The bind method finds eleven views by
 * resource id, casts them and stores them in the fragment's package-visible fields, then routes
 * clicks on the reduce, plus and submit views to the fragment's single onClick handler. The unbind
 * method clears those same view fields, so the fragment no longer refers to views from a torn-down
 * layout.
 */
package com.beltaza.app.ui.service.apply;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * The type parameter lets the same binder serve PlugApplyFragment or any subclass, because every
 * field it writes is declared on PlugApplyFragment.
 */
public class PlugApplyFragment$$ViewBinder<T extends PlugApplyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up as required, so a layout without one of these ids fails during bind
    // instead of leaving a null field. The string only names the field in that failure message.
    view = finder.findRequiredView(source, R.id.latitude, "field 'latitude'");
    target.latitude = finder.castView(view, R.id.latitude, "field 'latitude'");
    view = finder.findRequiredView(source, R.id.longitude, "field 'longitude'");
    target.longitude = finder.castView(view, R.id.longitude, "field 'longitude'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.detailAddress, "field 'mAddressEdit'");
    target.mAddressEdit = finder.castView(view, R.id.detailAddress, "field 'mAddressEdit'");
    view = finder.findRequiredView(source, R.id.otherAddress, "field 'otherAddress'");
    target.otherAddress = finder.castView(view, R.id.otherAddress, "field 'otherAddress'");
    view = finder.findRequiredView(source, R.id.parkNumCount, "field 'parkNumCount'");
    target.parkNumCount = finder.castView(view, R.id.parkNumCount, "field 'parkNumCount'");
    view = finder.findRequiredView(source, R.id.carTypeEdt, "field 'carTypeEdt'");
    target.carTypeEdt = finder.castView(view, R.id.carTypeEdt, "field 'carTypeEdt'");
    view = finder.findRequiredView(source, R.id.otherNeedEdt, "field 'otherNeedEdt'");
    target.otherNeedEdt = finder.castView(view, R.id.otherNeedEdt, "field 'otherNeedEdt'");
    view = finder.findRequiredView(source, R.id.nameEdt, "field 'nameEdt'");
    target.nameEdt = finder.castView(view, R.id.nameEdt, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.mailEdt, "field 'mailEdt'");
    target.mailEdt = finder.castView(view, R.id.mailEdt, "field 'mailEdt'");
    view = finder.findRequiredView(source, R.id.phoneEdt, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.phoneEdt, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.reduce, "method 'onClick'");
    // The debouncing listener drops a second click that arrives right after the first, so a double
    // tap on submit does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.plus, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_plug_apply, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.latitude = null;
    target.longitude = null;
    target.address = null;
    target.mAddressEdit = null;
    target.otherAddress = null;
    target.parkNumCount = null;
    target.carTypeEdt = null;
    target.otherNeedEdt = null;
    target.nameEdt = null;
    target.mailEdt = null;
    target.phoneEdt = null;
  }
}

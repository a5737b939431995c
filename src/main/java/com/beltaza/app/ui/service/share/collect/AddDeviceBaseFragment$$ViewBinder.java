/*
 * Connects an AddDeviceBaseFragment to its layout. Ten view fields are filled by id lookup and
 * cast. Four clickable views (submit, the two example views and the add-interface row) are wired
 * through debouncing listeners to the fragment's single onClick handler, which tells them apart by
 * id. unbind clears only the fields and leaves the listeners on the views.
 */
package com.beltaza.app.ui.service.share.collect;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.view.NoScrollerGridView;
import com.beltaza.app.R;

public class AddDeviceBaseFragment$$ViewBinder<T extends AddDeviceBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails if the id is absent from the source, and the cast fails if the
    // view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.txt_factory, "field 'mFactory'");
    target.mFactory = finder.castView(view, R.id.txt_factory, "field 'mFactory'");
    view = finder.findRequiredView(source, R.id.edit_device_type, "field 'mDeviceType'");
    target.mDeviceType = finder.castView(view, R.id.edit_device_type, "field 'mDeviceType'");
    view = finder.findRequiredView(source, R.id.edit_remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.edit_remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.layout_interfaceContainer, "field 'mInterfaceContainer'");
    target.mInterfaceContainer = finder.castView(view, R.id.layout_interfaceContainer, "field 'mInterfaceContainer'");
    view = finder.findRequiredView(source, R.id.layout_delInterface, "field 'mLayoutDel'");
    target.mLayoutDel = finder.castView(view, R.id.layout_delInterface, "field 'mLayoutDel'");
    view = finder.findRequiredView(source, R.id.txt_addInterface, "field 'mTxtAddInterface'");
    target.mTxtAddInterface = finder.castView(view, R.id.txt_addInterface, "field 'mTxtAddInterface'");
    view = finder.findRequiredView(source, R.id.edit_productDate, "field 'mProductDate'");
    target.mProductDate = finder.castView(view, R.id.edit_productDate, "field 'mProductDate'");
    view = finder.findRequiredView(source, R.id.edit_chargerCode, "field 'mChargerCode'");
    target.mChargerCode = finder.castView(view, R.id.edit_chargerCode, "field 'mChargerCode'");
    view = finder.findRequiredView(source, R.id.gridview_upload_images, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview_upload_images, "field 'mGridView'");
    // The submit view is both stored in mSubmit and given a click listener, so its lookup message
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // The debouncing listener drops further clicks until it re-enables itself on the next
    // main-thread pass, so a quick double tap on submit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // This view and the next two are click targets only, with no field, so a missing id here fails
    // with a message naming the method.
    view = finder.findRequiredView(source, R.id.example_for_china, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.example_for_europe, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_addInterface, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the ten fields are set to null; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.mFactory = null;
    target.mDeviceType = null;
    target.mRemark = null;
    target.mInterfaceContainer = null;
    target.mLayoutDel = null;
    target.mTxtAddInterface = null;
    target.mProductDate = null;
    target.mChargerCode = null;
    target.mGridView = null;
    target.mSubmit = null;
  }
}

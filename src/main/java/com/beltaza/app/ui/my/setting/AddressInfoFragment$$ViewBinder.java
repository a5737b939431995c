/*
 * Wires AddressInfoFragment's fields to views in its inflated layout through ButterKnife. bind
 * finds each view by id, casts it to the field's type where needed and stores it. It also attaches
 * a debouncing click listener to the close, submit, info and empty-address views, forwarding to
 * the fragment's onClick, which switches on the view id. unbind nulls every field. Because each
 * lookup is required, a layout missing any of these nine ids makes bind fail with the quoted field
 * description.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class AddressInfoFragment$$ViewBinder<T extends AddressInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.close_layout, "field 'mCloseLayout'");
    target.mCloseLayout = finder.castView(view, R.id.close_layout, "field 'mCloseLayout'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.mark, "field 'mMark'");
    target.mMark = finder.castView(view, R.id.mark, "field 'mMark'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.info_layout, "field 'mInforLayout' and method 'onClick'");
    // Stored without castView because the field's declared type is plain View.
    target.mInforLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.empty_addressLayout, "field 'mEmptyLayout' and method 'onClick'");
    target.mEmptyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every bound reference so the fragment holds no views after its view goes away; the
   * click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mClose = null;
    target.mCloseLayout = null;
    target.mName = null;
    target.mPhone = null;
    target.mAddress = null;
    target.mMark = null;
    target.mSubmit = null;
    target.mInforLayout = null;
    target.mEmptyLayout = null;
  }
}

/*
 * Connects the parking fragment's layout views to its fields and sends clicks on four of them to
 * its single onClick handler. bind looks up each view by id in the source and casts it where the
 * field has a narrower type than View. It also attaches a debounced click listener to the clear,
 * go-top, scan and order views. unbind sets all ten fields back to null, so it belongs after bind
 * for the same target.
 */
package com.beltaza.app.ui.charging.panel.parking;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.gallery.FancyCoverFlow;
import com.beltaza.app.R;

public class ParkingFragment$$ViewBinder<T extends ParkingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without any of these ids makes bind throw, with the
   * quoted description naming the field. No field is left null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fancyCoverFlow, "field 'mFancyCoverFlow'");
    target.mFancyCoverFlow = finder.castView(view, R.id.fancyCoverFlow, "field 'mFancyCoverFlow'");
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
    // This view is both a field and a click target, and the description names both uses so a
    // missing view reports them together.
    view = finder.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onClick'");
    target.mClear = finder.castView(view, R.id.clear, "field 'mClear'");
    // Each clickable view passes its own View to target.onClick, which tells the four apart by id.
    // The debouncing wrapper drops clicks that arrive too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.go_top, "field 'mGoTop' and method 'onClick'");
    target.mGoTop = finder.castView(view, R.id.go_top, "field 'mGoTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mBottom, mScan and mOrder are declared as plain View, so the looked-up view is stored
    // without a cast.
    view = finder.findRequiredView(source, R.id.bottom, "field 'mBottom'");
    target.mBottom = view;
    view = finder.findRequiredView(source, R.id.scan, "field 'mScan' and method 'onClick'");
    target.mScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order, "field 'mOrder' and method 'onClick'");
    target.mOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * After this the fragment's view fields are null, so code that can run later, such as the scroll
   * listener, has to null-check them.
   */
  @Override public void unbind(T target) {
    target.mFancyCoverFlow = null;
    target.mSearch = null;
    target.mClear = null;
    target.mList = null;
    target.mEmpty = null;
    target.mEmptyLayout = null;
    target.mGoTop = null;
    target.mBottom = null;
    target.mScan = null;
    target.mOrder = null;
  }
}

/*
 * Connects AddressListFragment to its layout: it finds the list, refresh layout, close bar and
 * close button by id, fails with the field name if one is missing, and casts each view to its
 * field's type. Taps on the close button and on the add-address button both reach the fragment's
 * onClick through debouncing listeners, which drop rapid repeated clicks. unbind clears the four
 * view fields.
 */
package com.beltaza.app.ui.my.setting;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class AddressListFragment$$ViewBinder<T extends com.beltaza.app.ui.my.setting.AddressListFragment>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.close_layout, "field 'mCloseLayout'");
    target.mCloseLayout = finder.castView(view, R.id.close_layout, "field 'mCloseLayout'");
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
    // The add button has no field; it is looked up only so the click listener can be attached.
    view = finder.findRequiredView(source, R.id.add_address, "method 'onClick'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
    target.mRefreshLayout = null;
    target.mCloseLayout = null;
    target.mClose = null;
  }
}

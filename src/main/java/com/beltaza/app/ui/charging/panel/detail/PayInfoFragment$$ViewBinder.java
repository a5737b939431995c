/*
 * Wires PayInfoFragment's views from its layout. bind looks up each required view by id, casts it
 * to the field's type and stores it on the target. It then attaches click listeners to the
 * add-item and submit views, and both listeners forward to target.OnClick, which tells the two
 * apart by view id. unbind clears only the four view fields and leaves the click listeners on
 * their views.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.view.SwipeRefreshLayout;
import com.beltaza.app.R;

public class PayInfoFragment$$ViewBinder<T extends PayInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the layout,
    // so every id used here must exist in the inflated content.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.pay_type_root, "field 'mPayTypeRoot'");
    target.mPayTypeRoot = finder.<LinearLayout>castView(view, R.id.pay_type_root, "field 'mPayTypeRoot'");
    view = finder.findRequiredView(source, R.id.pay_info_desc, "field 'mPayInfoDesc'");
    target.mPayInfoDesc = finder.<EditText>castView(view, R.id.pay_info_desc, "field 'mPayInfoDesc'");
    view = finder.findRequiredView(source, R.id.park_pay_info, "field 'mParkPayInfo'");
    target.mParkPayInfo = finder.<EditText>castView(view, R.id.park_pay_info, "field 'mParkPayInfo'");
    view = finder.findRequiredView(source, R.id.add_item, "method 'OnClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // on submit does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mPayTypeRoot = null;
    target.mPayInfoDesc = null;
    target.mParkPayInfo = null;
  }
}

/*
 * Fills the two ImageView fields of VerifyListAdapter's row holder, image and status, by required
 * id lookup and cast, and unbind sets both back to null.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class VerifyListAdapter$DataHolder$$ViewBinder<T extends com.beltaza.app.ui.charging.panel.detail.VerifyListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids must exist in item_detail_support_car, which the holder's constructor binds.
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.<ImageView>castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.<ImageView>castView(view, R.id.status, "field 'mStatus'");
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mStatus = null;
  }
}

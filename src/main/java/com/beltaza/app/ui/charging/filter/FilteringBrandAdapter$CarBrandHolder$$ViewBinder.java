/*
 * Binds the brand row's icon, name and clickable layout into a CarBrandHolder, and clears them
 * again on unbind.
 */
package com.beltaza.app.ui.charging.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class FilteringBrandAdapter$CarBrandHolder$$ViewBinder<T extends FilteringBrandAdapter.CarBrandHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the bound view lacks the id, so
    // the brand row layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.brand_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.brand_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.brand_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.brand_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.brand_layout, "field 'mBrandItemLayout'");
    target.mBrandItemLayout = finder.castView(view, R.id.brand_layout, "field 'mBrandItemLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's view references once it is unbound.
    target.mIcon = null;
    target.mName = null;
    target.mBrandItemLayout = null;
  }
}

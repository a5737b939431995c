/*
 * Fills the brand row holder from its row view. bind looks up the icon, name, clickable layout and
 * back arrow by id, casts each to its field type and stores it on the holder. All four are
 * required, so a row layout missing one fails when the holder is bound. unbind nulls the same four
 * fields.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class AddCarBrandNewAdapter$DataHolder$$ViewBinder<T extends AddCarBrandNewAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.brand_item_layout, "field 'mBrandItemLayout'");
    target.mBrandItemLayout = finder.castView(view, R.id.brand_item_layout, "field 'mBrandItemLayout'");
    view = finder.findRequiredView(source, R.id.back_icon, "field 'mBackIcon'");
    target.mBackIcon = finder.castView(view, R.id.back_icon, "field 'mBackIcon'");
  }

  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mBrandItemLayout = null;
    target.mBackIcon = null;
  }
}

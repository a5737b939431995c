/*
 * Binds the choose-adapter holder's icon and close image views from its item layout by id; a
 * missing view makes bind fail. unbind clears both fields.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ImageChooseAdapter$DataHolder$$ViewBinder<T extends com.beltaza.app.ui.charging.panel.detail.ImageChooseAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
  }

  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mClose = null;
  }
}

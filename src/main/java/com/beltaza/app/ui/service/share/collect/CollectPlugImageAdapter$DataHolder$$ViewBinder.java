/*
 * Binds the photo image and its delete button in one photo tile to a DataHolder's fields, and
 * unbind clears both fields. Each lookup requires the id to exist in the tile layout.
 */
package com.beltaza.app.ui.service.share.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class CollectPlugImageAdapter$DataHolder$$ViewBinder<T extends CollectPlugImageAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.collect_plug_photo, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.collect_plug_photo, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.collect_plug_photo_delete, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.collect_plug_photo_delete, "field 'mClose'");
  }

  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mClose = null;
  }
}

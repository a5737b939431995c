/*
 * Finds the image, mask and checkmark views in a row's layout and stores them on the DataHolder.
 * The mask is kept as a plain View without a cast, and unbind clears all three fields.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class PhotosAdapter$DataHolder$$ViewBinder<T extends PhotosAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.<ImageView>castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mMask = view;
    view = finder.findRequiredView(source, R.id.checkmark, "field 'mCheckmark'");
    target.mCheckmark = finder.<ImageView>castView(view, R.id.checkmark, "field 'mCheckmark'");
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mMask = null;
    target.mCheckmark = null;
  }
}

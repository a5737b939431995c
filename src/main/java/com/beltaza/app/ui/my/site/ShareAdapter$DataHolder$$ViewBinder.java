/*
 * Binds the six views of one share list row to the matching DataHolder fields, and releases them
 * again. bind looks up each view by id in the row's source view and casts it to the field's type.
 * The quoted field name only labels the error raised when a view is missing or has the wrong type.
 * unbind clears every field, so the holder keeps no view references.
 */
package com.beltaza.app.ui.my.site;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ShareAdapter$DataHolder$$ViewBinder<T extends ShareAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    // The recordName view feeds mChargerName, so the id and the field name differ here.
    view = finder.findRequiredView(source, R.id.recordName, "field 'mChargerName'");
    target.mChargerName = finder.castView(view, R.id.recordName, "field 'mChargerName'");
    view = finder.findRequiredView(source, R.id.payName, "field 'mPayName'");
    target.mPayName = finder.castView(view, R.id.payName, "field 'mPayName'");
    view = finder.findRequiredView(source, R.id.status, "field 'mState'");
    target.mState = finder.castView(view, R.id.status, "field 'mState'");
    view = finder.findRequiredView(source, R.id.black_icon, "field 'mBlackIcon'");
    target.mBlackIcon = finder.castView(view, R.id.black_icon, "field 'mBlackIcon'");
  }

  @Override public void unbind(T target) {
    target.mDate = null;
    target.mIcon = null;
    target.mChargerName = null;
    target.mPayName = null;
    target.mState = null;
    target.mBlackIcon = null;
  }
}

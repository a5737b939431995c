/*
 * Fills the five view fields of VerifyRecordAdapter's row holder from the item_plug_sign layout:
 * one ImageView for the brand icon and four TextViews for name, description, time and status. bind
 * looks each id up, casts and stores it, and unbind nulls all five.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class VerifyRecordAdapter$DataHolder$$ViewBinder<T extends com.beltaza.app.ui.charging.panel.detail.VerifyRecordAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.<ImageView>castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.<TextView>castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.<TextView>castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.<TextView>castView(view, R.id.time, "field 'mTime'");
    // Here status is cast to a TextView, since the adapter sets both its text and a compound
    // drawable on it.
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.<TextView>castView(view, R.id.status, "field 'mStatus'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mDescription = null;
    target.mTime = null;
    target.mStatus = null;
  }
}

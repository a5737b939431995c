/*
 * Wires a district row holder to its layout: bind finds each required view by id in the source and
 * casts it into the holder's matching field, and unbind clears those fields again.
 */
package com.beltaza.app.ui.service.share.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class PlugCollectDistrictAdapter$DataHolder$$ViewBinder<T extends PlugCollectDistrictAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from the row layout,
    // so a layout change shows up here.
    view = (View) finder.findRequiredView(source, R.id.district, "field 'district'");
    target.district = finder.castView(view, R.id.district, "field 'district'");
    view = (View) finder.findRequiredView(source, R.id.parkNo, "field 'parkNo'");
    target.parkNo = finder.castView(view, R.id.parkNo, "field 'parkNo'");
    view = (View) finder.findRequiredView(source, R.id.districtNum, "field 'districtNum'");
    target.districtNum = finder.castView(view, R.id.districtNum, "field 'districtNum'");
  }

  public void unbind(final T target) {
    target.district = null;
    target.parkNo = null;
    target.districtNum = null;
  }
}

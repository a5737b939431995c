/*
 * Binds the four views that ProvinceSelectFragment marks with @Bind into its fields from the given
 * source, and unbind sets those fields back to null.
 */
package com.beltaza.app.ui.community.dynamic.province;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

// Generated code from Butter Knife. Do not modify!
public class ProvinceSelectFragment$$ViewBinder<T extends com.beltaza.app.ui.community.dynamic.province.ProvinceSelectFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the layout, naming the quoted field in its
   * message. castView converts the view to the field's type, which mCurrentLayout, a plain View,
   * does not need.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.location_province, "field 'mLocationProvince'");
    target.mLocationProvince = finder.castView(view, R.id.location_province, "field 'mLocationProvince'");
    view = finder.findRequiredView(source, R.id.current_location, "field 'mCurrentLayout'");
    target.mCurrentLayout = view;
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  /**
   * Clearing the fields drops the fragment's references to the old views.
   */
  @Override public void unbind(T target) {
    target.mLocationProvince = null;
    target.mCurrentLayout = null;
    target.mCount = null;
    target.mRecyclerView = null;
  }
}

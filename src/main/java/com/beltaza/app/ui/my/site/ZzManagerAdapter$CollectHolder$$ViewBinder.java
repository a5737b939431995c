/*
 * Fills the four TextView fields of a CollectHolder by view id and clears them again. bind looks
 * up each id in source with findRequiredView, which raises an error naming the field if the view
 * is absent, then casts the view into the matching field. unbind nulls all four fields so the
 * holder no longer references the views.
 */
package com.beltaza.app.ui.my.site;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ZzManagerAdapter$CollectHolder$$ViewBinder<T extends ZzManagerAdapter.CollectHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    // castView checks the found view against the field's TextView type, using the same description
    // for any error.
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.apply_time, "field 'mApplyTime'");
    target.mApplyTime = finder.castView(view, R.id.apply_time, "field 'mApplyTime'");
    view = finder.findRequiredView(source, R.id.statu, "field 'mState'");
    target.mState = finder.castView(view, R.id.statu, "field 'mState'");
    view = finder.findRequiredView(source, R.id.statu_info, "field 'mStatuInfo'");
    target.mStatuInfo = finder.castView(view, R.id.statu_info, "field 'mStatuInfo'");
  }

  @Override
  public void unbind(T target) {
    target.mName = null;
    target.mApplyTime = null;
    target.mState = null;
    target.mStatuInfo = null;
  }
}

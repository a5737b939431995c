/*
 * Copies the toolbar and list views of a bound layout into the two matching fields of a
 * CarBrandSelectDialog, and unbind sets those fields back to null.
 */
package com.beltaza.app.ui.my.setting;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

// Generated code from Butter Knife. Do not modify!
public class CarBrandSelectDialog$$ViewBinder<T extends CarBrandSelectDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a missing ID fails with the quoted field description. The found
   * view is then cast to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sub_header, "field 'mSubHeader'");
    target.mSubHeader = finder.castView(view, R.id.sub_header, "field 'mSubHeader'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mSubHeader = null;
    target.mList = null;
  }
}

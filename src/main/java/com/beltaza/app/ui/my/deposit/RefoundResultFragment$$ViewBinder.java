/*
 * Binds RefoundResultFragment's four annotated views from a layout source through ButterKnife's
 * Finder, routes clicks on the detail view to the fragment's onClick, and clears the fields again
 * on unbind.
 */
package com.beltaza.app.ui.my.deposit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class RefoundResultFragment$$ViewBinder<T extends RefoundResultFragment>
        implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from the source, and the quoted field
   * description is used in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
    // The detail view is stored as a plain View without castView, because the field is typed View,
    // and the same lookup also serves the click binding.
    view = finder.findRequiredView(source, R.id.detail, "field 'mDetail' and method 'onClick'");
    target.mDetail = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps, so the detail screen is not
    // opened twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listener set in bind stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.description = null;
    target.mTips = null;
    target.mDetail = null;
  }
}

/*
 * Binds the save toggle, reset and confirm TextViews of FilteringFragmentSelector after its base
 * class binds its own views, and routes all three clicks to the fragment's single onClick. Each id
 * must exist in the bound view, or binding fails with the quoted field description.
 */
package com.beltaza.app.ui.charging.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class FilteringFragmentSelector$$ViewBinder<T extends FilteringFragmentSelector> extends FilteringFragmentSelectorBase$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.check_save, "field 'mCheckSave' and method 'onClick'");
    target.mCheckSave = finder.castView(view, R.id.check_save, "field 'mCheckSave'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the first, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reset, "field 'mReset' and method 'onClick'");
    target.mReset = finder.castView(view, R.id.reset, "field 'mReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // super clears the base class's fields first, then this class clears its three buttons.
    super.unbind(target);
    target.mCheckSave = null;
    target.mReset = null;
    target.mConfirm = null;
  }
}

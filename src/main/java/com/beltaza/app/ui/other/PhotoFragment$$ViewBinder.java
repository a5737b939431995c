/*
 * Binds the views PhotoFragment reads from its inflated layout. bind looks up the pager, the
 * counter and the change button, and fails if any id is missing. It casts each one into the
 * target's field and routes clicks on the change button to target.onClick through ButterKnife's
 * debouncing listener, which drops rapid repeat clicks. unbind clears the three fields so the
 * fragment stops holding the views.
 */
package com.beltaza.app.ui.other;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * Fills the pager, the page counter and the change-avatar button of PhotoFragment.
 */
public class PhotoFragment$$ViewBinder<T extends PhotoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.change, "field 'mChange' and method 'onClick'");
    target.mChange = finder.castView(view, R.id.change, "field 'mChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mIndicator = null;
    target.mChange = null;
  }
}

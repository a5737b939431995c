/*
 * Binds SettingCommonFragment's cache-size and version labels and attaches one debouncing listener
 * to four rows, each forwarding to onClick. Every lookup is required, so a missing id fails at
 * bind time with an error naming the field or method. The rows are not stored in fields. unbind
 * clears only the two labels and leaves the listeners in place.
 */
package com.beltaza.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

/**
 * Fills the cache size and version texts and routes the four rows to
 * SettingCommonFragment.onClick.
 */
public class SettingCommonFragment$$ViewBinder<T extends SettingCommonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cache_size, "field 'mCacheSize'");
    target.mCacheSize = finder.castView(view, R.id.cache_size, "field 'mCacheSize'");
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
    // One listener serves all four rows; onClick tells them apart by view id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    view = finder.findRequiredView(source, R.id.search_preference, "method \'onClick\'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.clear_cache, "method \'onClick\'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.check_update, "method \'onClick\'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.privacy, "method \'onClick\'");
    view.setOnClickListener(listener);
  }

  @Override public void unbind(T target) {
    target.mCacheSize = null;
    target.mVersion = null;
  }
}

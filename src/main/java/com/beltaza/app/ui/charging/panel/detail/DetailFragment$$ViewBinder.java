/*
 * Binds the detail fragment's views to its fields. bind looks up each required view by id in the
 * source and casts it into the matching field. It also gives the close view a debouncing click
 * listener that forwards to the fragment's onClick. unbind clears the same four fields, so the
 * fragment keeps no view references after teardown.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class DetailFragment$$ViewBinder<T extends com.beltaza.app.ui.charging.panel.detail.DetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    // The listener goes on the view found for R.id.close, so taps on it reach target.onClick, and
    // the debouncing base class drops quick repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tips_layout, "field 'mTipsLayout'");
    target.mTipsLayout = finder.castView(view, R.id.tips_layout, "field 'mTipsLayout'");
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared; the click listener set in bind stays on the view.
    target.mList = null;
    target.mTips = null;
    target.mClose = null;
    target.mTipsLayout = null;
  }
}

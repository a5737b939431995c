/*
 * Finds the more layout in a MoreHolder's item view by id and stores it; unbind nulls that field
 * again.
 */
package com.beltaza.app.ui.my.wallet;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyScoreDetailAdapter$MoreHolder$$ViewBinder<T extends MyScoreDetailAdapter.MoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
  }

  @Override public void unbind(T target) {
    target.mMore = null;
  }
}

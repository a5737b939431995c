/*
 * Binds the list, swipe-refresh layout and tips view of ErrorOrderFragment, and routes clicks on
 * the close view to its onClick. Each id must exist in the layout.
 */
package com.beltaza.app.ui.my.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class ErrorOrderFragment$$ViewBinder<T extends ErrorOrderFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tipsView, "field 'mTipsView'");
    // The tips view is kept as a plain View with no cast.
    target.mTipsView = view;
    // The close view gets no field, only a debounced click listener that forwards to
    // target.onClick.
    view = finder.findRequiredView(source, R.id.closeView, "method 'onClick'");

    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the three fields are cleared; the close view's listener is left as set.
   */
  @Override public void unbind(T target) {

    target.mList = null;
    target.mRefreshLayout = null;
    target.mTipsView = null;
  }
}

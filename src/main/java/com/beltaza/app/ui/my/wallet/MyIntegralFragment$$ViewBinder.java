/*
 * Binds the fragment's views from a layout source. It looks up the score text, the list and the
 * more button, stores them in the target's fields, and sends clicks on the more button, the
 * exchange button and the earn-score view to the target's one onClick. unbind clears only the
 * three stored fields; the click listeners stay on their views.
 */
package com.beltaza.app.ui.my.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class MyIntegralFragment$$ViewBinder<T extends MyIntegralFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.score, "field 'mScores'");
    target.mScores = finder.castView(view, R.id.score, "field 'mScores'");
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
    // The more view is both stored and given a listener, so its lookup message names a field and a
    // method. The next two views are only wired for clicks and never stored.
    view = finder.findRequiredView(source, R.id.more, "field 'mMoreBtn' and method 'onClick'");
    target.mMoreBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exchange, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.earn_score, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mScores = null;
    target.mRecyclerView = null;
    target.mMoreBtn = null;
  }
}

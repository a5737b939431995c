/*
 * Binds CommentListFragment's views to its layout. bind finds the list, the empty layout and the
 * comment button by id and casts each into the target's field. It also sends debounced clicks on
 * the comment button to target.onClick. unbind clears the same three fields.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class CommentListFragment$$ViewBinder<T extends CommentListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        // One found view fills the mTextComment field and also gets the click listener, so the id
        // must exist in the layout or findRequiredView fails.
        view = finder.findRequiredView(source, R.id.comment, "field 'mTextComment' and method 'onClick'");
        target.mTextComment = finder.castView(view, R.id.comment, "field 'mTextComment'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
          public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
            });
    }

    @Override
  public void unbind(T target) {
        // Only these three fields are cleared; the listener set on the comment view stays on that
        // view.
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.mTextComment = null;
    }
}

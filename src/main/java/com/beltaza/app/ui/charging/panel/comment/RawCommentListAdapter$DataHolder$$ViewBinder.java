/*
 * Binds and clears the single text view field of the raw comment holder: bind looks up the
 * required raw_comment_text view, casts it to TextView and stores it in rawCommentText, while
 * unbind sets that field back to null.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class RawCommentListAdapter$DataHolder$$ViewBinder<T extends RawCommentListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.raw_comment_text, "field 'rawCommentText'");
    target.rawCommentText = (TextView) finder.castView(view, R.id.raw_comment_text, "field 'rawCommentText'");
  }

  @Override public void unbind(T target) {
    target.rawCommentText = null;
  }
}

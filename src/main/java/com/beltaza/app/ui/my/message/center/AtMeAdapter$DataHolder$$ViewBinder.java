/*
 * Looks up each view of an at-me row by its resource id and stores it in the matching field of
 * AtMeAdapter.DataHolder, then clears those fields again on unbind. DataHolder's constructor
 * triggers bind through ButterKnife.bind, so the fields are filled before the adapter reads them.
 */
package com.beltaza.app.ui.my.message.center;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class AtMeAdapter$DataHolder$$ViewBinder<T extends AtMeAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds a view that must exist under the id and casts it to the field's declared type.
   * The quoted text names the field in the error raised when the id is missing from the row layout
   * or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    view = finder.findRequiredView(source, R.id.message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.message, "field 'mMessage'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.comment, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.like, "field 'mLike'");
    target.mLike = finder.castView(view, R.id.like, "field 'mLike'");
  }

  /**
   * Sets to null every field that bind assigned, in the same order. A field added to bind needs a
   * matching line here, or the holder keeps a reference to that view.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mDate = null;
    target.mMore = null;
    target.mMessage = null;
    target.mContent = null;
    target.mAddress = null;
    target.mComment = null;
    target.mLike = null;
  }
}

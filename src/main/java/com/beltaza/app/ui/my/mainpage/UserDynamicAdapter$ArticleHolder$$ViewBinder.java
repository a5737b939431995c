/*
 * Wires the views of one article row into an ArticleHolder: ButterKnife.bind finds this class by
 * the holder's binary name plus "$$ViewBinder". bind then looks up each id under source, checks
 * its type and stores it in the holder's field. unbind clears the same ten fields, so the holder
 * stops referencing its views. bind must run before the adapter touches any of these fields.
 */
package com.beltaza.app.ui.my.mainpage;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class UserDynamicAdapter$ArticleHolder$$ViewBinder<T extends UserDynamicAdapter.ArticleHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted text
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    // mDivide and mDelete are declared as plain View, so they are stored without a castView type
    // check.
    view = finder.findRequiredView(source, R.id.delete_divide, "field 'mDivide'");
    target.mDivide = view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.like_count, "field 'mLikeCount'");
    target.mLikeCount = finder.castView(view, R.id.like_count, "field 'mLikeCount'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = finder.castView(view, R.id.comment_count, "field 'mCommentCount'");
  }

  @Override
  public void unbind(T target) {
    target.contentText = null;
    target.listview = null;
    target.root = null;
    target.mDivide = null;
    target.mDelete = null;
    target.time = null;
    target.address = null;
    target.location = null;
    target.mLikeCount = null;
    target.mCommentCount = null;
  }
}

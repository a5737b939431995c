/*
 * Connects a TopicHolder's twelve @Bind fields to views in the item_user_dynamic_topic layout and
 * detaches them again. bind looks up each id under source with findRequiredView, casts the view to
 * the field type and assigns it. The plain View fields mDivide, mDelete and mTitleLayout skip the
 * cast. unbind nulls the same fields. The holder's constructor triggers bind through
 * ButterKnife.bind, so initTopic can rely on every field being set.
 */
package com.beltaza.app.ui.my.mainpage;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class UserDynamicAdapter$TopicHolder$$ViewBinder<T extends UserDynamicAdapter.TopicHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    // content_text is cast to a plain TextView here, while the Article and Video binders cast the
    // same id to ExpandableTextView.
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
    // post_image is bound to imageView, whose width and height initTopic recomputes on every bind.
    view = finder.findRequiredView(source, R.id.post_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.post_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
    view = finder.findRequiredView(source, R.id.delete_divide, "field 'mDivide'");
    target.mDivide = view;
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.like_count, "field 'mLikeCount'");
    target.mLikeCount = finder.castView(view, R.id.like_count, "field 'mLikeCount'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = finder.castView(view, R.id.comment_count, "field 'mCommentCount'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
    target.mTitleLayout = view;
    // The title id feeds mTxtActivityTitle; a lookup failure reports the field name given here.
    view = finder.findRequiredView(source, R.id.title, "field 'mTxtActivityTitle'");
    target.mTxtActivityTitle = finder.castView(view, R.id.title, "field 'mTxtActivityTitle'");
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
  }

  @Override
  public void unbind(T target) {
    target.contentText = null;
    target.imageView = null;
    target.root = null;
    target.mDivide = null;
    target.mDelete = null;
    target.time = null;
    target.address = null;
    target.mLikeCount = null;
    target.mCommentCount = null;
    target.mTitleLayout = null;
    target.mTxtActivityTitle = null;
    target.location = null;
  }
}

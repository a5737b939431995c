/*
 * Binds the ten @Bind fields of a VideoHolder to views of item_user_dyanmic_video and clears them
 * again. bind finds each required id under source, casts it to the field type and assigns it; the
 * plain View fields mDivide and mDelete skip the cast. unbind sets each field back to null.
 * ButterKnife.bind in the holder's constructor runs bind, so initVideo finds every field set.
 */
package com.beltaza.app.ui.my.mainpage;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class UserDynamicAdapter$VideoHolder$$ViewBinder<T extends UserDynamicAdapter.VideoHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws from findRequiredView, with the quoted field description in the message.
    view = finder.findRequiredView(source, R.id.content_text, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content_text, "field 'contentText'");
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
    view = finder.findRequiredView(source, R.id.location, "field 'location'");
    target.location = finder.castView(view, R.id.location, "field 'location'");
    view = finder.findRequiredView(source, R.id.like_count, "field 'mLikeCount'");
    target.mLikeCount = finder.castView(view, R.id.like_count, "field 'mLikeCount'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'mCommentCount'");
    target.mCommentCount = finder.castView(view, R.id.comment_count, "field 'mCommentCount'");
    // video_view must be the app's VideoView type; initVideo hands it the adapter's shared player
    // manager.
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
  }

  @Override
  public void unbind(T target) {
    target.contentText = null;
    target.root = null;
    target.mDivide = null;
    target.mDelete = null;
    target.time = null;
    target.address = null;
    target.location = null;
    target.mLikeCount = null;
    target.mCommentCount = null;
    target.mVideoView = null;
  }
}

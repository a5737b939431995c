/*
 * Copies view references from an inflated comment row into the fields of a
 * CommentListAdapter.DataHolder, and clears them again. bind looks up each view by resource ID in
 * the source, and casts it to the field's declared type where that type is narrower than View.
 * unbind sets the same fields back to null. The IDs here must match both the @Bind annotations on
 * DataHolder and the views in the row layout, because every lookup is required.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.view.NoScrollerGridView;
import com.beltaza.app.R;
import com.beltaza.app.ui.view.AdorableView;

/**
 * The type parameter lets this binder fill DataHolder or any subclass of it.
 * ButterKnife.bind(this, itemView) in DataHolder's constructor reaches this binder through
 * ButterKnife's lookup by class.
 */
public class CommentListAdapter$DataHolder$$ViewBinder<T extends CommentListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row's root view that was passed to ButterKnife.bind. Every lookup goes through
   * findRequiredView, so a layout missing one of these IDs fails here, with the quoted field
   * description in the error. It does not leave a null field for setData to hit later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields declared as plain View, such as the body, the layouts, the labels and the header,
    // take the found view directly with no cast.
    view = finder.findRequiredView(source, R.id.body, "field 'mBody'");
    target.mBody = view;
    view = finder.findRequiredView(source, R.id.user_info_layout, "field 'mUserInfoLayout'");
    target.mUserInfoLayout = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    // castView converts the found view to the field's declared type, here ImageView. If the layout
    // holds a different widget class under this ID, the failure happens here and names the field.
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.index_of_other_comment, "field 'mOtherCommentTips'");
    target.mOtherCommentTips = finder.castView(view, R.id.index_of_other_comment, "field 'mOtherCommentTips'");
    view = finder.findRequiredView(source, R.id.time1, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time1, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.signature, "field 'mSignature'");
    target.mSignature = finder.castView(view, R.id.signature, "field 'mSignature'");
    view = finder.findRequiredView(source, R.id.certified, "field 'mCertified'");
    target.mCertified = finder.castView(view, R.id.certified, "field 'mCertified'");
    view = finder.findRequiredView(source, R.id.score_layout, "field 'mScoreLayout'");
    target.mScoreLayout = view;
    view = finder.findRequiredView(source, R.id.ask_layout, "field 'mAskLayout'");
    target.mAskLayout = view;
    view = finder.findRequiredView(source, R.id.verify_layout, "field 'mVerifyLayout'");
    target.mVerifyLayout = view;
    view = finder.findRequiredView(source, R.id.label_comment, "field 'mLabelComment'");
    target.mLabelComment = view;
    view = finder.findRequiredView(source, R.id.label_verify, "field 'mLabelVerify'");
    target.mLabelVerify = view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.ask_text, "field 'mAskText'");
    target.mAskText = finder.castView(view, R.id.ask_text, "field 'mAskText'");
    view = finder.findRequiredView(source, R.id.verify_text, "field 'mVerifyText'");
    target.mVerifyText = finder.castView(view, R.id.verify_text, "field 'mVerifyText'");
    view = finder.findRequiredView(source, R.id.reply_comment, "field 'mReplyComment'");
    target.mReplyComment = finder.castView(view, R.id.reply_comment, "field 'mReplyComment'");
    view = finder.findRequiredView(source, R.id.raw_comment_recyclerview, "field 'mRawCommentRecyclerView'");
    // This field must be set before DataHolder's constructor continues, because the constructor
    // gives this nested list its layout manager and adapter right after binding.
    target.mRawCommentRecyclerView = finder.castView(view, R.id.raw_comment_recyclerview, "field 'mRawCommentRecyclerView'");
    view = finder.findRequiredView(source, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    target.mUserBrandLayout = finder.castView(view, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    view = finder.findRequiredView(source, R.id.content_picture_list, "field 'mContentPictureList'");
    target.mContentPictureList = finder.castView(view, R.id.content_picture_list, "field 'mContentPictureList'");
    view = finder.findRequiredView(source, R.id.like_plug, "field 'mLikePlug'");
    target.mLikePlug = finder.castView(view, R.id.like_plug, "field 'mLikePlug'");
    view = finder.findRequiredView(source, R.id.adorable_comment_layout, "field 'mAdorableCommentLayout'");
    target.mAdorableCommentLayout = view;
    view = finder.findRequiredView(source, R.id.adorable_layout, "field 'mAdorableView'");
    target.mAdorableView = finder.castView(view, R.id.adorable_layout, "field 'mAdorableView'");
    view = finder.findRequiredView(source, R.id.other_comment, "field 'mOtherComment'");
    target.mOtherComment = finder.castView(view, R.id.other_comment, "field 'mOtherComment'");
    view = finder.findRequiredView(source, R.id.other_comment_image, "field 'mOtherCommentImage'");
    target.mOtherCommentImage = finder.castView(view, R.id.other_comment_image, "field 'mOtherCommentImage'");
    view = finder.findRequiredView(source, R.id.other_comment_layout, "field 'mOtherCommentLayout'");
    target.mOtherCommentLayout = view;
    view = finder.findRequiredView(source, R.id.rated_bar, "field 'mRatedBar'");
    target.mRatedBar = finder.castView(view, R.id.rated_bar, "field 'mRatedBar'");
    view = finder.findRequiredView(source, R.id.score_count_text, "field 'mScoreCountText'");
    target.mScoreCountText = finder.castView(view, R.id.score_count_text, "field 'mScoreCountText'");
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = view;
  }

  /**
   * Clears every reference that bind set, in the same order, so the holder no longer keeps the
   * row's views. The fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mBody = null;
    target.mUserInfoLayout = null;
    target.mIcon = null;
    target.mName = null;
    target.mOtherCommentTips = null;
    target.mTime = null;
    target.mSignature = null;
    target.mCertified = null;
    target.mScoreLayout = null;
    target.mAskLayout = null;
    target.mVerifyLayout = null;
    target.mLabelComment = null;
    target.mLabelVerify = null;
    target.mContent = null;
    target.mAskText = null;
    target.mVerifyText = null;
    target.mReplyComment = null;
    target.mRawCommentRecyclerView = null;
    target.mUserBrandLayout = null;
    target.mContentPictureList = null;
    target.mLikePlug = null;
    target.mAdorableCommentLayout = null;
    target.mAdorableView = null;
    target.mOtherComment = null;
    target.mOtherCommentImage = null;
    target.mOtherCommentLayout = null;
    target.mRatedBar = null;
    target.mScoreCountText = null;
    target.mHeaderLayout = null;
  }
}

/*
 * Wires a CommentHolder to its inflated layout. bind looks up eighteen views by id, casts each to
 * the type of the matching holder field and stores it there. unbind sets the same eighteen fields
 * back to null, so the holder stops holding the layout's views. The ids and fields set here must
 * stay in step with the holder's @Bind annotations.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class DetailAdapter$CommentHolder$$ViewBinder<T extends DetailAdapter.CommentHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: findRequiredView fails with the quoted field text when the layout
   * lacks the id. castView fails the same way when the found view is not the field's type, so a
   * layout change that drops or retypes one of these views breaks binding when the holder is
   * created.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.certified, "field 'mCertified'");
    target.mCertified = finder.castView(view, R.id.certified, "field 'mCertified'");
    view = finder.findRequiredView(source, R.id.header_layout, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.header_layout, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.index_of_other_comment, "field 'mIndexOfOtherComment'");
    target.mIndexOfOtherComment = finder.castView(view, R.id.index_of_other_comment, "field 'mIndexOfOtherComment'");
    view = finder.findRequiredView(source, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    target.mUserBrandLayout = finder.castView(view, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    view = finder.findRequiredView(source, R.id.signature, "field 'mSignature'");
    target.mSignature = finder.castView(view, R.id.signature, "field 'mSignature'");
    view = finder.findRequiredView(source, R.id.rated_bar, "field 'mRatedBar'");
    target.mRatedBar = finder.castView(view, R.id.rated_bar, "field 'mRatedBar'");
    view = finder.findRequiredView(source, R.id.score_count_text, "field 'mScoreCountText'");
    target.mScoreCountText = finder.castView(view, R.id.score_count_text, "field 'mScoreCountText'");
    view = finder.findRequiredView(source, R.id.score_layout, "field 'mScoreLayout'");
    target.mScoreLayout = finder.castView(view, R.id.score_layout, "field 'mScoreLayout'");
    // mContent and mAskText are ExpandableTextView fields, so the views under content and ask_text
    // must be of that type for the cast to pass.
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.ask_text, "field 'mAskText'");
    target.mAskText = finder.castView(view, R.id.ask_text, "field 'mAskText'");
    view = finder.findRequiredView(source, R.id.ask_layout, "field 'mAskLayout'");
    target.mAskLayout = finder.castView(view, R.id.ask_layout, "field 'mAskLayout'");
    view = finder.findRequiredView(source, R.id.verify_text, "field 'mVerifyText'");
    target.mVerifyText = finder.castView(view, R.id.verify_text, "field 'mVerifyText'");
    // mVerifyLayout is typed as plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.verify_layout, "field 'mVerifyLayout'");
    target.mVerifyLayout = view;
    view = finder.findRequiredView(source, R.id.body, "field 'mBody'");
    target.mBody = finder.castView(view, R.id.body, "field 'mBody'");
    view = finder.findRequiredView(source, R.id.content_picture_list, "field 'mContentPictureList'");
    target.mContentPictureList = finder.castView(view, R.id.content_picture_list, "field 'mContentPictureList'");
    view = finder.findRequiredView(source, R.id.all_comments, "field 'mAllComments'");
    target.mAllComments = finder.castView(view, R.id.all_comments, "field 'mAllComments'");
  }

  /**
   * Clears exactly the fields bind filled; after this the holder's view fields stay null until it
   * is bound again.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mCertified = null;
    target.mHeaderLayout = null;
    target.mName = null;
    target.mIndexOfOtherComment = null;
    target.mUserBrandLayout = null;
    target.mSignature = null;
    target.mRatedBar = null;
    target.mScoreCountText = null;
    target.mScoreLayout = null;
    target.mContent = null;
    target.mAskText = null;
    target.mAskLayout = null;
    target.mVerifyText = null;
    target.mVerifyLayout = null;
    target.mBody = null;
    target.mContentPictureList = null;
    target.mAllComments = null;
  }
}

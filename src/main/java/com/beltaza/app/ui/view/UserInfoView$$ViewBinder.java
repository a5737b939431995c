/*
 * Connects the child views of a UserInfoView to its annotated fields. bind looks up each required
 * view by id in the source and assigns it, cast to the field's type, and unbind clears the same
 * nine fields.
 */
package com.beltaza.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class UserInfoView$$ViewBinder<T extends com.beltaza.app.ui.view.UserInfoView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if an id is absent, and the quoted field text names the field in that
    // failure; note that the share id feeds mAction.
    view = finder.findRequiredView(source, R.id.re_send, "field 'mReSend'");
    target.mReSend = finder.castView(view, R.id.re_send, "field 'mReSend'");
    view = finder.findRequiredView(source, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    target.mUserBrandLayout = finder.castView(view, R.id.user_brand_layout, "field 'mUserBrandLayout'");
    view = finder.findRequiredView(source, R.id.share, "field 'mAction'");
    target.mAction = finder.castView(view, R.id.share, "field 'mAction'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.certified, "field 'mCertified'");
    target.mCertified = finder.castView(view, R.id.certified, "field 'mCertified'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.name_layout, "field 'mNameLayout'");
    target.mNameLayout = finder.castView(view, R.id.name_layout, "field 'mNameLayout'");
    view = finder.findRequiredView(source, R.id.send_message, "field 'mSendMessage'");
    target.mSendMessage = finder.castView(view, R.id.send_message, "field 'mSendMessage'");
    view = finder.findRequiredView(source, R.id.comment_time, "field 'mCommentTime'");
    target.mCommentTime = finder.castView(view, R.id.comment_time, "field 'mCommentTime'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the child views be collected once the target is unbound; every
    // field set in bind is cleared here.
    target.mReSend = null;
    target.mUserBrandLayout = null;
    target.mAction = null;
    target.mIcon = null;
    target.mCertified = null;
    target.mName = null;
    target.mNameLayout = null;
    target.mSendMessage = null;
    target.mCommentTime = null;
  }
}

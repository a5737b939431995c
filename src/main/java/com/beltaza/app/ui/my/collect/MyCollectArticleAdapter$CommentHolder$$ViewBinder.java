/*
 * Wires each view field of a comment row holder to the view with the matching id in the row
 * layout, and clears those fields again on unbind. The holder's constructor calls
 * ButterKnife.bind, which runs bind once per holder, so every lookup happens before the adapter
 * first fills the row. Each lookup and cast pair must match the holder's field types. The quoted
 * description is what ButterKnife reports if an id is missing from the layout or its view has
 * another type. Unlike the article and video binders, it does not extend the common binder,
 * because the comment holder has its own separate set of fields.
 */
package com.beltaza.app.ui.my.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

/**
 * Implements ViewBinder directly. The type bound T lets the same binder serve the comment holder
 * or any subclass of it.
 */
public class MyCollectArticleAdapter$CommentHolder$$ViewBinder<T extends MyCollectArticleAdapter.CommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // mCover is typed as plain View, so the found view is assigned without castView; mVerifyLayout
    // below is handled the same way.
    view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mCover = view;
    // castView converts the view to the field's declared type, here RadioButton. A layout that
    // puts another widget under this id fails here, when the row is created, rather than at the
    // first click.
    view = finder.findRequiredView(source, R.id.radioButton, "field 'radioButton'");
    target.radioButton = finder.castView(view, R.id.radioButton, "field 'radioButton'");
    view = finder.findRequiredView(source, R.id.user_info, "field 'mUserInfoView'");
    target.mUserInfoView = finder.castView(view, R.id.user_info, "field 'mUserInfoView'");
    view = finder.findRequiredView(source, R.id.item_layout, "field 'mItemLayout'");
    target.mItemLayout = finder.castView(view, R.id.item_layout, "field 'mItemLayout'");
    view = finder.findRequiredView(source, R.id.comment_score, "field 'mCommentScore'");
    target.mCommentScore = finder.castView(view, R.id.comment_score, "field 'mCommentScore'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.comment_layout, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.verify_name, "field 'mVerifyName'");
    target.mVerifyName = finder.castView(view, R.id.verify_name, "field 'mVerifyName'");
    view = finder.findRequiredView(source, R.id.verify_layout, "field 'mVerifyLayout'");
    target.mVerifyLayout = view;
    // The question and verify parts are bound even though comment rows show neither, because
    // initComment hides them on each bind and needs the references to do so.
    view = finder.findRequiredView(source, R.id.question_content, "field 'mQuestionContent'");
    target.mQuestionContent = finder.castView(view, R.id.question_content, "field 'mQuestionContent'");
    view = finder.findRequiredView(source, R.id.comment_title, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.comment_title, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.comment_photos, "field 'mPhotosLayout'");
    target.mPhotosLayout = finder.castView(view, R.id.comment_photos, "field 'mPhotosLayout'");
    view = finder.findRequiredView(source, R.id.plug_type_image, "field 'mPlugTypeImage'");
    target.mPlugTypeImage = finder.castView(view, R.id.plug_type_image, "field 'mPlugTypeImage'");
    view = finder.findRequiredView(source, R.id.rating, "field 'mRating'");
    target.mRating = finder.castView(view, R.id.rating, "field 'mRating'");
    view = finder.findRequiredView(source, R.id.plug_name, "field 'mPlugName'");
    target.mPlugName = finder.castView(view, R.id.plug_name, "field 'mPlugName'");
    view = finder.findRequiredView(source, R.id.plug_type, "field 'mPlugType'");
    target.mPlugType = finder.castView(view, R.id.plug_type, "field 'mPlugType'");
    view = finder.findRequiredView(source, R.id.operator_type, "field 'mOperatorType'");
    target.mOperatorType = finder.castView(view, R.id.operator_type, "field 'mOperatorType'");
    view = finder.findRequiredView(source, R.id.plug_size, "field 'mPlugSize'");
    target.mPlugSize = finder.castView(view, R.id.plug_size, "field 'mPlugSize'");
    view = finder.findRequiredView(source, R.id.plug_state, "field 'mPlugState'");
    target.mPlugState = finder.castView(view, R.id.plug_state, "field 'mPlugState'");
    view = finder.findRequiredView(source, R.id.plug_parameter_layout, "field 'mPlugParameterLayout'");
    target.mPlugParameterLayout = finder.castView(view, R.id.plug_parameter_layout, "field 'mPlugParameterLayout'");
    view = finder.findRequiredView(source, R.id.plug_layout, "field 'mPlugLayout'");
    target.mPlugLayout = finder.castView(view, R.id.plug_layout, "field 'mPlugLayout'");
    view = finder.findRequiredView(source, R.id.plug_state_icon, "field 'mPlugStateIcon'");
    target.mPlugStateIcon = finder.castView(view, R.id.plug_state_icon, "field 'mPlugStateIcon'");
    // R.id.date fills mTime. The field name and the id differ, so search by id when changing the
    // layout.
    view = finder.findRequiredView(source, R.id.date, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.date, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
  }

  /**
   * Drops every reference set in bind so the holder stops pointing at the row's views. There is no
   * super call because this binder extends no other binder.
   */
  @Override public void unbind(T target) {
    target.mCover = null;
    target.radioButton = null;
    target.mUserInfoView = null;
    target.mItemLayout = null;
    target.mCommentScore = null;
    target.mCommentLayout = null;
    target.mVerifyName = null;
    target.mVerifyLayout = null;
    target.mQuestionContent = null;
    target.mContent = null;
    target.mPhotosLayout = null;
    target.mPlugTypeImage = null;
    target.mRating = null;
    target.mPlugName = null;
    target.mPlugType = null;
    target.mOperatorType = null;
    target.mPlugSize = null;
    target.mPlugState = null;
    target.mPlugParameterLayout = null;
    target.mPlugLayout = null;
    target.mPlugStateIcon = null;
    target.mTime = null;
    target.mLocation = null;
  }
}

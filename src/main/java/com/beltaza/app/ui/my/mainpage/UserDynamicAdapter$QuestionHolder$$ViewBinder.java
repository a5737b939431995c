/*
 * Fills the twenty-one @Bind fields of a QuestionHolder from its item_comment layout and clears
 * them again. ButterKnife.bind in the holder's constructor finds this class by name and calls
 * bind. bind asks finder for each id under source, casts the view to the field's declared type and
 * assigns it, in field order. A missing id or a wrong view class stops binding at that field, with
 * an error naming it. unbind nulls every one of those fields, so the holder must be bound again
 * before initAsk can use it.
 */
package com.beltaza.app.ui.my.mainpage;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class UserDynamicAdapter$QuestionHolder$$ViewBinder<T extends UserDynamicAdapter.QuestionHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All lookups are required, so the layout needs every id, including those of sections initAsk
    // hides, such as comment_layout and verify_layout.
    view = finder.findRequiredView(source, R.id.item_layout, "field 'mItemLayout'");
    target.mItemLayout = finder.castView(view, R.id.item_layout, "field 'mItemLayout'");
    view = finder.findRequiredView(source, R.id.comment_score, "field 'mCommentScore'");
    target.mCommentScore = finder.castView(view, R.id.comment_score, "field 'mCommentScore'");
    view = finder.findRequiredView(source, R.id.comment_layout, "field 'mCommentLayout'");
    target.mCommentLayout = finder.castView(view, R.id.comment_layout, "field 'mCommentLayout'");
    view = finder.findRequiredView(source, R.id.verify_name, "field 'mVerifyName'");
    target.mVerifyName = finder.castView(view, R.id.verify_name, "field 'mVerifyName'");
    // verify_status is looked up here just as in the Verify binder. The Comment binder skips it,
    // but this binder still needs the shared layout to carry that id.
    view = finder.findRequiredView(source, R.id.verify_status, "field 'mVerifyStatus'");
    target.mVerifyStatus = finder.castView(view, R.id.verify_status, "field 'mVerifyStatus'");
    // mVerifyLayout is typed View, so no castView step follows.
    view = finder.findRequiredView(source, R.id.verify_layout, "field 'mVerifyLayout'");
    target.mVerifyLayout = view;
    // question_content is the expandable view that initAsk fills with the icon-prefixed question.
    // comment_title is bound to mContent and hidden for questions.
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
    // The date id feeds the field mTime; the description string uses the field name, not the id.
    view = finder.findRequiredView(source, R.id.date, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.date, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
  }

  @Override
  public void unbind(T target) {
    target.mItemLayout = null;
    target.mCommentScore = null;
    target.mCommentLayout = null;
    target.mVerifyName = null;
    target.mVerifyStatus = null;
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

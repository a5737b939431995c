/*
 * Looks up each view of a notice row by id in the given source and stores it in the matching field
 * of a DataHolder, then sets those fields back to null on unbind. bind must run before the
 * holder's fields are read, and unbind drops the view references it assigned. Every lookup goes
 * through findRequiredView, so a layout missing any of these ids makes bind throw instead of
 * leaving a field null.
 */
package com.beltaza.app.ui.my.message.center;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltaza.app.R;

/**
 * Binder for DataHolder: bind and unbind each cover the same twenty-one fields, so a field added
 * to the holder must be added to both methods.
 */
public class MessageDynamicAdapter$DataHolder$$ViewBinder<T extends MessageDynamicAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row's root view passed to ButterKnife.bind; finder resolves each id within it,
   * and the quoted field name is only used in the error message when a view is missing or has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mRoot is declared as a plain View, so the found view is assigned directly with no castView
    // step.
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    // castView checks the found view against the field's declared type, so a layout that uses a
    // different widget for this id fails here rather than at a later use.
    target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = (TextView) finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.des, "field 'mDes'");
    target.mDes = (TextView) finder.castView(view, R.id.des, "field 'mDes'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = (FrameLayout) finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.article_layout, "field 'mArticleLayout'");
    target.mArticleLayout = (FrameLayout) finder.castView(view, R.id.article_layout, "field 'mArticleLayout'");
    view = finder.findRequiredView(source, R.id.like_image, "field 'mLikeImage'");
    target.mLikeImage = (ImageView) finder.castView(view, R.id.like_image, "field 'mLikeImage'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (TextView) finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.article_image, "field 'mArticleImage'");
    target.mArticleImage = (ImageView) finder.castView(view, R.id.article_image, "field 'mArticleImage'");
    view = finder.findRequiredView(source, R.id.video_image, "field 'mVideoImage'");
    target.mVideoImage = (ImageView) finder.castView(view, R.id.video_image, "field 'mVideoImage'");
    view = finder.findRequiredView(source, R.id.image_count, "field 'mImageCount'");
    target.mImageCount = (TextView) finder.castView(view, R.id.image_count, "field 'mImageCount'");
    view = finder.findRequiredView(source, R.id.article_content, "field 'mArticleContent'");
    target.mArticleContent = (TextView) finder.castView(view, R.id.article_content, "field 'mArticleContent'");
    view = finder.findRequiredView(source, R.id.plug_type_image, "field 'mPlugTypeImage'");
    target.mPlugTypeImage = (ImageView) finder.castView(view, R.id.plug_type_image, "field 'mPlugTypeImage'");
    view = finder.findRequiredView(source, R.id.plug_name, "field 'mPlugName'");
    target.mPlugName = (TextView) finder.castView(view, R.id.plug_name, "field 'mPlugName'");
    view = finder.findRequiredView(source, R.id.plug_type, "field 'mPlugType'");
    target.mPlugType = (TextView) finder.castView(view, R.id.plug_type, "field 'mPlugType'");
    view = finder.findRequiredView(source, R.id.operator_type, "field 'mOperatorType'");
    target.mOperatorType = (TextView) finder.castView(view, R.id.operator_type, "field 'mOperatorType'");
    view = finder.findRequiredView(source, R.id.plug_size, "field 'mPlugSize'");
    target.mPlugSize = (TextView) finder.castView(view, R.id.plug_size, "field 'mPlugSize'");
    view = finder.findRequiredView(source, R.id.plug_state, "field 'mPlugState'");
    target.mPlugState = (TextView) finder.castView(view, R.id.plug_state, "field 'mPlugState'");
    view = finder.findRequiredView(source, R.id.plug_state_icon, "field 'mPlugStateIcon'");
    target.mPlugStateIcon = (ImageView) finder.castView(view, R.id.plug_state_icon, "field 'mPlugStateIcon'");
    // Both panel fields are plain Views, so, like mRoot, they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.message_plug_layout, "field 'mMessagePlugLayout'");
    target.mMessagePlugLayout = view;
    view = finder.findRequiredView(source, R.id.message_article_layout, "field 'mMessageArticleLayout'");
    target.mMessageArticleLayout = view;
  }

  /**
   * Clears every bound field so the holder keeps no references to the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mIcon = null;
    target.mName = null;
    target.mDate = null;
    target.mDes = null;
    target.mContentLayout = null;
    target.mArticleLayout = null;
    target.mLikeImage = null;
    target.mContent = null;
    target.mArticleImage = null;
    target.mVideoImage = null;
    target.mImageCount = null;
    target.mArticleContent = null;
    target.mPlugTypeImage = null;
    target.mPlugName = null;
    target.mPlugType = null;
    target.mOperatorType = null;
    target.mPlugSize = null;
    target.mPlugState = null;
    target.mPlugStateIcon = null;
    target.mMessagePlugLayout = null;
    target.mMessageArticleLayout = null;
  }
}

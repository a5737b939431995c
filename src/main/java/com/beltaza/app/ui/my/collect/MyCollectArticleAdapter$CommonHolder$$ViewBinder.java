/*
 * Binds the seven view fields shared by article and video rows, and nulls the same seven on
 * unbind. The article and video binders extend this one and call it through super before binding
 * their own extra fields.
 */
package com.beltaza.app.ui.my.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyCollectArticleAdapter$CommonHolder$$ViewBinder<T extends MyCollectArticleAdapter.CommonHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // The cover is stored through an explicit cast to the common holder, so it lands in that
    // class's mCover. The video holder hides that field with one of the same name, and the video
    // binder fills its own copy separately.
    view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
    ((MyCollectArticleAdapter.CommonHolder) target).mCover = view;
    view = finder.findRequiredView(source, R.id.user_info, "field 'userInfoView'");
    target.userInfoView = finder.castView(view, R.id.user_info, "field 'userInfoView'");
    view = finder.findRequiredView(source, R.id.radioButton, "field 'radioButton'");
    target.radioButton = finder.castView(view, R.id.radioButton, "field 'radioButton'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.post_content_layout, "field 'mPostContentLayout'");
    target.mPostContentLayout = view;
    view = finder.findRequiredView(source, R.id.post_content, "field 'mPostContent'");
    target.mPostContent = finder.castView(view, R.id.post_content, "field 'mPostContent'");
  }

  /**
   * Clears the common holder's mCover through the same cast, then the remaining shared fields.
   */
  @Override public void unbind(T target) {
    ((com.beltaza.app.ui.my.collect.MyCollectArticleAdapter.CommonHolder) target).mCover = null;
    target.userInfoView = null;
    target.radioButton = null;
    target.time = null;
    target.address = null;
    target.mPostContentLayout = null;
    target.mPostContent = null;
  }
}

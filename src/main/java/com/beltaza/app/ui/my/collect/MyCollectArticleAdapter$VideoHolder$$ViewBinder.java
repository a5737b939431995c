/*
 * Binds a video row holder. super fills the seven shared fields, then the holder's own cover, root
 * and video view are found. The cover id is looked up a second time because the video holder's
 * mCover hides the common one, and both fields must be set.
 */
package com.beltaza.app.ui.my.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class MyCollectArticleAdapter$VideoHolder$$ViewBinder<T extends MyCollectArticleAdapter.VideoHolder> extends MyCollectArticleAdapter$CommonHolder$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mCover = view;
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCover = null;
    target.root = null;
    target.mVideoView = null;
  }
}

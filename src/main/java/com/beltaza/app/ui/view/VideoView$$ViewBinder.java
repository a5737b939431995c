/*
 * Connects a VideoView to the five child views of its inflated layout. bind looks up each id in
 * source, casts the view into the matching field and installs a click listener that forwards to
 * the target's onClick. unbind clears those fields again. ButterKnife.bind in VideoView.initView
 * is what reaches bind.
 */
package com.beltaza.app.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvezo.appbase.view.RoundProgressBar;
import com.beltaza.app.R;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class VideoView$$ViewBinder<T extends VideoView> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method when the id is
    // absent, so binding stops at the first missing id.
    view = (View) finder.findRequiredView(source, R.id.image, "field 'mImage' and method 'onClick'");
    target.mImage = (ImageView) finder.castView(view, R.id.image, "field 'mImage'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.video_loding_error, "field 'mVideoError' and method 'onClick'");
    target.mVideoError = (ImageView) finder.castView(view, R.id.video_loding_error, "field 'mVideoError'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.video_play, "field 'mVideoPlay' and method 'onClick'");
    target.mVideoPlay = (ImageView) finder.castView(view, R.id.video_play, "field 'mVideoPlay'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.video_loading, "field 'mVideoLoading' and method 'onClick'");
    target.mVideoLoading = (RoundProgressBar) finder.castView(view, R.id.video_loading, "field 'mVideoLoading'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.video_play_view, "field 'mVideoPlayer' and method 'onClick'");
    target.mVideoPlayer = (VideoPlayerView) finder.castView(view, R.id.video_play_view, "field 'mVideoPlayer'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views.
    target.mImage = null;
    target.mVideoError = null;
    target.mVideoPlay = null;
    target.mVideoLoading = null;
    target.mVideoPlayer = null;
  }
}

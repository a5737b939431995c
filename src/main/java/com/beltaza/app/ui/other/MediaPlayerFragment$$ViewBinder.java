/*
 * Attaches MediaPlayerFragment's views from an inflated layout. bind() looks up six ids in source,
 * stores each on the matching target field and gives four of them a click listener that forwards
 * to target.onClick. unbind() clears the same six fields. The field names used here must match the
 * fields declared on MediaPlayerFragment.
 */
package com.beltaza.app.ui.other;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class MediaPlayerFragment$$ViewBinder<T extends MediaPlayerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field and method if the id is absent, so
    // the layout must contain every id looked up here.
    view = finder.findRequiredView(source, R.id.video_loding_error, "field 'mVideoError' and method 'onClick'");
    target.mVideoError = finder.castView(view, R.id.video_loding_error, "field 'mVideoError'");
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.video_play, "field 'mVideoPlay' and method 'onClick'");
    target.mVideoPlay = finder.castView(view, R.id.video_play, "field 'mVideoPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The progress bar is bound only as a field and gets no click handler.
    view = finder.findRequiredView(source, R.id.video_loading, "field 'mVideoLoding'");
    target.mVideoLoding = finder.castView(view, R.id.video_loading, "field 'mVideoLoding'");
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView' and method 'onClick'");
    target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.root, "field 'root' and method 'onClick'");
    // The root field is a plain View, so it is stored without castView.
    target.root = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
  }

  /**
   * Clears every bound field so the fragment holds no views after its view is torn down.
   */
  @Override public void unbind(T target) {
    target.mVideoError = null;
    target.mVideoPlay = null;
    target.mVideoLoding = null;
    target.mVideoView = null;
    target.root = null;
    target.tips = null;
  }
}

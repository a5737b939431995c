/*
 * Binds the video chat row: the base header views come first, then the custom video view and the
 * progress label are looked up and cast onto the holder. unbind nulls both fields after the base
 * fields.
 */
package com.beltaza.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChatAdapter$VideoHolder$$ViewBinder<T extends com.beltaza.app.ui.my.message.chat.ChatAdapter.VideoHolder> extends com.beltaza.app.ui.my.message.chat.ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // The view under video_view must be the app's VideoView class, or castView throws.
        view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.video_view, "field 'mVideoView'");
        view = finder.findRequiredView(source, R.id.progress_text, "field 'mProgressText'");
        target.mProgressText = finder.castView(view, R.id.progress_text, "field 'mProgressText'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mVideoView = null;
        target.mProgressText = null;
    }
}

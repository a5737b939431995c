// Stand-in for video-player-manager's VideoPlayerView (the library is not served; video playback is a
// device): a real View (black) that plays a video file as far as its listeners can tell: playing a file
// that exists is prepared at once (on the main thread) and runs until stopped; a missing file is an error.
// No picture is decoded.
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerView extends View {

    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> mListeners = new ArrayList<>();
    private String mPath;
    private boolean mPlaying;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        mListeners.add(listener);
    }

    /** Plays a file (called by the player manager). */
    public void play(final String path) {
        mPath = path;
        mPlaying = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (path == null || !new File(path).isFile()) {
                    for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
                        listener.onErrorMainThread(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                    return;
                }
                start();
            }
        });
    }

    /** Starts (again) the file last played. */
    public void start() {
        if (mPath == null || mPlaying) {
            return;
        }
        mPlaying = true;
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
            listener.onVideoPreparedMainThread();
        }
    }

    /** Stops playing (called by the player manager). */
    public void stop() {
        if (!mPlaying) {
            return;
        }
        mPlaying = false;
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : new ArrayList<>(mListeners)) {
            listener.onVideoStoppedMainThread();
        }
    }
}

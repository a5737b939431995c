// Stand-in for video-player-manager's SingleVideoPlayerManager (the library is not served): keeps at most
// one VideoPlayerView playing; starting a video stops the one before and reports the item change. It can
// also listen to a view's player (as in the library), which it does not need.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.SimpleMainThreadMediaPlayerListener;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class SingleVideoPlayerManager extends SimpleMainThreadMediaPlayerListener
        implements VideoPlayerManager<MetaData> {

    private final PlayerItemChangeListener mPlayerItemChangeListener;
    private VideoPlayerView mCurrentPlayer;
    private MetaData mCurrentItemMetaData;

    public SingleVideoPlayerManager(PlayerItemChangeListener playerItemChangeListener) {
        mPlayerItemChangeListener = playerItemChangeListener;
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView videoPlayerView, String videoPath) {
        if (mCurrentPlayer != null && mCurrentPlayer != videoPlayerView) {
            mCurrentPlayer.stop();
        }
        mCurrentPlayer = videoPlayerView;
        mCurrentItemMetaData = currentItemMetaData;
        mPlayerItemChangeListener.onPlayerItemChanged(currentItemMetaData);
        videoPlayerView.play(videoPath);
    }

    @Override
    public void stopAnyPlayback() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.stop();
            mCurrentPlayer = null;
        }
    }
}

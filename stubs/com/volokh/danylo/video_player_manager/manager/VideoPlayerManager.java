// Stand-in for video-player-manager's VideoPlayerManager (the library is not served): plays one video at a
// time in a VideoPlayerView.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public interface VideoPlayerManager<T extends MetaData> {
    void playNewVideo(T currentItemMetaData, VideoPlayerView videoPlayerView, String videoPath);

    void stopAnyPlayback();
}

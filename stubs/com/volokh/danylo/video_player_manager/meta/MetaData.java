// Stand-in for video-player-manager's com.volokh.danylo.video_player_manager.meta.MetaData (the library is
// not served): what identifies a list item that plays video.
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}

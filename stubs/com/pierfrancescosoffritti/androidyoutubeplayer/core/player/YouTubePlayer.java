// Stand-in for android-youtube-player (v10/v11 API): the controls of a player.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

import androidx.annotation.NonNull;

public interface YouTubePlayer {
    void loadVideo(@NonNull String videoId, float startSeconds);

    void cueVideo(@NonNull String videoId, float startSeconds);

    void pause();

    void seekTo(float time);
}

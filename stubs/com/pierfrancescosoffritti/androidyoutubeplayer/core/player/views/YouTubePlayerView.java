// Stand-in for android-youtube-player (v10/v11 API). Without the YouTube service there is no video: the player
// reports ready, then reports back what it is told (video id, cue/load/pause states, seek position); a video id
// that is not 11 letters, digits, '-' or '_' gets INVALID_PARAMETER_IN_REQUEST, as the iframe API does. It follows
// the lifecycle it observes (paused on stop, released on destroy) and has play/pause and full-screen buttons.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

import java.util.LinkedHashSet;
import java.util.Set;

public class YouTubePlayerView extends SixteenByNineFrameLayout implements DefaultLifecycleObserver {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<YouTubePlayerFullScreenListener> fullScreenListeners = new LinkedHashSet<>();
    private final Player player = new Player();
    private YouTubePlayerListener listener;
    private boolean fullScreen;
    private boolean released;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SixteenByNineFrameLayout playerLayout = new SixteenByNineFrameLayout(context);
        Button fullScreenButton = new Button(context);
        fullScreenButton.setText("Full screen");
        fullScreenButton.setOnClickListener(v -> toggleFullScreen());
        playerLayout.addView(fullScreenButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        Button playButton = new Button(context);
        playButton.setText("Play/Pause");
        playButton.setOnClickListener(v -> player.togglePlayback());
        playerLayout.addView(playButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(playerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * This stub ignores handleNetworkEvents; in the library, true makes the view watch network
     * changes so that playback can recover after a reconnection.
     */
    public void initialize(@NonNull YouTubePlayerListener youTubePlayerListener, boolean handleNetworkEvents) {
        if (listener != null) throw new IllegalStateException("This YouTubePlayerView has already been initialized.");
        listener = youTubePlayerListener;
        handler.post(() -> {
            if (!released) listener.onReady(player);
        });
    }

    public void addFullScreenListener(@NonNull YouTubePlayerFullScreenListener fullScreenListener) {
        fullScreenListeners.add(fullScreenListener);
    }

    public void enterFullScreen() {
        if (fullScreen) return;
        fullScreen = true;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        for (YouTubePlayerFullScreenListener l : fullScreenListeners) l.onYouTubePlayerEnterFullScreen();
    }

    public void exitFullScreen() {
        if (!fullScreen) return;
        fullScreen = false;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        for (YouTubePlayerFullScreenListener l : fullScreenListeners) l.onYouTubePlayerExitFullScreen();
    }

    public void toggleFullScreen() {
        if (fullScreen) exitFullScreen();
        else enterFullScreen();
    }

    /**
     * This stub only sets the flag, so later calls quietly report nothing; the library also tears
     * down the player's web view.
     */
    public void release() {
        released = true;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        player.pause();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        release();
    }

    private final class Player implements YouTubePlayer {
        private PlayerConstants.PlayerState state = PlayerConstants.PlayerState.UNSTARTED;
        private String videoId;

        @Override
        public void loadVideo(@NonNull String id, float startSeconds) {
            if (open(id, startSeconds)) setState(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void cueVideo(@NonNull String id, float startSeconds) {
            if (open(id, startSeconds)) setState(PlayerConstants.PlayerState.VIDEO_CUED);
        }

        private boolean open(String id, float startSeconds) {
            if (released) return false;
            if (!id.matches("[A-Za-z0-9_-]{11}")) {
                handler.post(() -> listener.onError(this, PlayerConstants.PlayerError.INVALID_PARAMETER_IN_REQUEST));
                return false;
            }
            videoId = id;
            // This stub reports the id and the start second only once; the library keeps reporting
            // the current second while the video plays, and also reports the duration and the
            // loaded fraction.
            handler.post(() -> {
                listener.onVideoId(this, id);
                listener.onCurrentSecond(this, startSeconds);
            });
            return true;
        }

        void togglePlayback() {
            if (state == PlayerConstants.PlayerState.PLAYING) pause();
            else if (videoId != null) setState(PlayerConstants.PlayerState.PLAYING);
        }

        @Override
        public void pause() {
            if (videoId != null && state == PlayerConstants.PlayerState.PLAYING) setState(PlayerConstants.PlayerState.PAUSED);
        }

        @Override
        public void seekTo(float time) {
            if (videoId != null && !released) handler.post(() -> listener.onCurrentSecond(this, time));
        }

        private void setState(PlayerConstants.PlayerState newState) {
            if (released || state == newState) return;
            state = newState;
            handler.post(() -> listener.onStateChange(this, newState));
        }
    }
}

/*
 * Plays one YouTube video full screen from a start position given in the arguments, and returns
 * the last reached position to the caller as an activity result when going back. currentSecond is
 * the shared state: it is seeded from the arguments, replaced by the saved value after recreation,
 * advanced by the player's onCurrentSecond callback, used by onReady as the start point and
 * written into the result by onBackPressed. The full-screen listener is added only once the player
 * is ready; entering or leaving full screen switches orientation and re-applies the player's
 * height. When playback ends the position is reset to zero and the activity is asked to go back.
 */
package plus.spar.si.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.SixteenByNineFrameLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment;

public class FullscreenYoutubeFragment extends BaseFragment {
    private String url;
    /**
     * Playback position in seconds, kept across recreation through onSaveInstanceState.
     */
    private float currentSecond;

    @BindView(R.id.youtube_player_view)
    YouTubePlayerView youTubePlayerView;

    /**
     * Lazily found inner layout of the player view; cleared in onDestroy so a later lookup
     * searches again.
     */
    private SixteenByNineFrameLayout playerLayout;

    /**
     * Called from onReady, so the listener is attached only after the player has been initialized.
     */
    private void registerFullScreenListener() {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // Both directions call showPlayerViews so the player views get their height
                // setting again after the orientation change.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                showPlayerViews();
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                showPlayerViews();
            }
        });
    }

    /**
     * Scans only the direct children of the player view and caches the first
     * SixteenByNineFrameLayout; returns null when the view is not bound or no such child exists,
     * and the search is repeated on the next call while nothing is cached.
     */
    private SixteenByNineFrameLayout findFullScreenLayout() {
        if (playerLayout != null) {
            return playerLayout;
        }

        if (youTubePlayerView != null) {
            int childCount = youTubePlayerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = youTubePlayerView.getChildAt(i);
                if (child instanceof SixteenByNineFrameLayout) {
                    playerLayout = (SixteenByNineFrameLayout) child;
                    break;
                }
            }
        }
        return playerLayout;
    }

    private void showPlayerViews() {
        // The same height setting is applied to the outer player view and, when found, to its
        // inner 16:9 layout.
        ViewUtils.setHeightWrapOrFill(youTubePlayerView, true);

        SixteenByNineFrameLayout playerLayout = findFullScreenLayout();
        if (playerLayout != null) {
            ViewUtils.setHeightWrapOrFill(playerLayout, true);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fullscreen_youtube, container, false);
    }

    @Override
    public boolean onBackPressed() {
        // The result uses the same extra keys as the arguments read in onCreate, so the caller can
        // pass them straight back to start again from the returned position.
        Intent intent = new Intent();
        intent.putExtra("FullscreenYoutubeFragment.currentSecond", currentSecond);
        intent.putExtra("FullscreenYoutubeFragment.url", url);
        getActivity().setResult(Activity.RESULT_OK, intent);
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // getArguments must be non-null here; a missing URL key gives null and a missing position
        // gives 0.
        url = args.getString("FullscreenYoutubeFragment.url");
        currentSecond = args.getFloat("FullscreenYoutubeFragment.currentSecond");

        // The saved position wins over the argument, e.g. argument 12.0 and saved 47.5 resume at
        // 47.5 after a rotation.
        if (savedInstanceState != null) {
            currentSecond = savedInstanceState.getFloat("FullscreenYoutubeFragment.state.currentSecond");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerLayout = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses a key separate from the argument key, so onCreate can tell a saved position from
        // the initial one.
        outState.putFloat("FullscreenYoutubeFragment.state.currentSecond", currentSecond);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering the player view as a lifecycle observer lets it react to the fragment's
        // lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.initialize(new YouTubePlayerListener() {
            @Override
            public void onApiChange(YouTubePlayer youTubePlayer) {

            }

            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                // The only place the position advances during playback; onBackPressed reports
                // whatever was last stored here.
                currentSecond = second;
            }

            @Override
            public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {

            }

            @Override
            public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality) {

            }

            @Override
            public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate) {

            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // The stored url string is passed as the video id argument of loadVideo, starting
                // at the restored or given second.
                youTubePlayer.loadVideo(url, currentSecond);
                registerFullScreenListener();
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState playerState) {
                // On ENDED the position is reset to 0 before going back, so the reported result
                // makes a replay start from the beginning; nothing happens if the fragment is no
                // longer attached.
                if (playerState == PlayerConstants.PlayerState.ENDED) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        currentSecond = 0;
                        activity.onBackPressed();
                    }
                }
            }

            @Override
            public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {

            }

            @Override
            public void onVideoId(YouTubePlayer youTubePlayer, String s) {

            }

            @Override
            public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float fraction) {

            }
        }, true);
    }
}

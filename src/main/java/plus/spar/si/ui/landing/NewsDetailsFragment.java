/*
 * Shows one news item passed in the fragment arguments: its title, HTML content, a note or the
 * formatted date, and either an image or an embedded YouTube player. The player's position is kept
 * in currentSecond. The player callbacks update it, instance state saves and restores it, and a
 * full-screen screen opened for a result hands it back. Entering full screen inside the embedded
 * player is redirected to that separate screen, and on return the position is sought and playback
 * paused. Subclasses read the item and adjust the title and content through protected helpers.
 */
package plus.spar.si.ui.landing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.core.ViewUtils;
import app.core.LocaleUtils;

import hu.spar.mobile.R;

import plus.spar.si.ScreenOpener;
import plus.spar.si.api.landing.News;
import plus.spar.si.api.landing.Video;
import plus.spar.si.api.landing.VideoType;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.controls.MaxFrameLayout;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.utils.FormatUtils;

public class NewsDetailsFragment<T extends News> extends BaseFragment {
    /**
     * Request code that lets onActivityResult recognise the return from the full-screen player.
     */
    private static final int REQ_FULLSCREEN_YOUTUBE = 2101;
    private static final String KEY_STATE_YOUTUBE_SECOND = "NewsDetailsFragment.state.youtubeCurrentSecond";

    @BindView(R.id.root) View root;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_content) SparTextView tvContent;
    @BindView(R.id.youtube_view_stub) ViewStub youtubeStub;
    @BindView(R.id.img_news) NetworkImageView ivNews;

    private T item;
    private YouTubePlayerView youtubePlayerView;
    private YouTubePlayer youtubePlayer;
    /**
     * Playback position in seconds; 0 until the player reports a position or a saved value is
     * restored.
     */
    private float currentSecond;

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_details, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_FULLSCREEN_YOUTUBE:
                final Activity activity = getActivity();
                if (activity != null) {
                    // Reapplies the app language to the activity's base context on any return from
                    // the full-screen screen, before the result code is checked.
                    LocaleUtils.setAppLanguage(activity.getBaseContext(), LocaleUtils.getAppLanguage(activity));
                }
                if (resultCode == Activity.RESULT_OK) {
                    // The full-screen screen returns its last position under this extra, with a
                    // default of 0. seekAndPause only acts once the player is ready; before that,
                    // onReady cues from this value.
                    currentSecond = data.getFloatExtra("FullscreenYoutubeFragment.currentSecond", 0F);
                    seekAndPause();
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The item must be passed under "NewsDetails.item"; without it the fragment has nothing to
        // show and fails at once.
        item = (T) getArguments().getParcelable("NewsDetails.item");
        if (item == null) {
            throw new IllegalStateException();
        }
        // Restores the position saved by onSaveInstanceState, so the video is cued from the same
        // second after recreation.
        if(savedInstanceState != null) {
            this.currentSecond = savedInstanceState.getFloat(KEY_STATE_YOUTUBE_SECOND);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (youtubePlayer != null) {
            youtubePlayer = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(KEY_STATE_YOUTUBE_SECOND, currentSecond);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView tvNote = view.findViewById(R.id.tv_note);
        final Video video = item.getVideo();
        // Without a video, the image is loaded; a YouTube video hides the image and embeds the
        // player; other video types get neither.
        if (video == null) {
            ViewUtils.loadScaledImage(ivNews, item.getImage());
        } else if (video.getType() == VideoType.YouTube) {
            ViewUtils.setVisibleOrGone(false, ivNews);
            initYouTubePlayer(video);
        }
        // A non-empty note takes priority; otherwise the item's date is shown in long form.
        if (!TextUtils.isEmpty(item.getNote())) {
            tvNote.setText(item.getNote());
        } else {
            tvNote.setText(FormatUtils.formatLongDate(getContext(), item.getDate()));
        }
        this.tvTitle.setText(item.getTitle());
        ViewUtils.setHtmlText(this.tvContent, item.getContent());
    }

    @Override
    public void setHiddenChild(boolean hiddenChild) {
        super.setHiddenChild(hiddenChild);
        // Pauses the player whenever the hidden state is set, whether shown or hidden.
        if (youtubePlayer != null) {
            youtubePlayer.pause();
        }
    }

    private void initYouTubePlayer(final Video video) {
        // A ViewStub is replaced by its layout on inflate and can be inflated only once. This
        // holds because onViewCreated runs once per created view.
        final MaxFrameLayout youtubeContainer = (MaxFrameLayout) youtubeStub.inflate();
        youtubePlayerView = youtubeContainer.findViewById(R.id.youtube_player_view);
        // Observing the view lifecycle makes the player view follow the fragment's view lifecycle
        // rather than the fragment's own.
        getViewLifecycleOwner().getLifecycle().addObserver(youtubePlayerView);
        setupFullScreenListener(video.getSource());
        youtubePlayerView.initialize(new YouTubePlayerListener() {
            @Override
            public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {
            }

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                currentSecond = second;
            }

            @Override
            public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerError error) {
            }

            @Override
            public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackQuality playbackQuality) {
            }

            @Override
            public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlaybackRate playbackRate) {
            }

            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                // The player reference is only set here, so seekAndPause and setHiddenChild do
                // nothing before the player is ready.
                NewsDetailsFragment.this.youtubePlayer = youTubePlayer;
                // cueVideo loads the video at currentSecond without starting playback.
                youTubePlayer.cueVideo(video.getSource(), currentSecond);
            }

            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
                // At the end, the position goes back to 0 and the player stops there, ready to
                // replay from the start.
                if (state == PlayerConstants.PlayerState.ENDED) {
                    currentSecond = 0;
                    seekAndPause();
                }
            }

            @Override
            public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration) {
            }

            @Override
            public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String videoId) {
            }

            @Override
            public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float loadedFraction) {
            }
        }, true);
    }

    private void setupFullScreenListener(final String source) {
        youtubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                // The embedded full-screen mode is left at once and the view height is reset. The
                // separate full-screen screen opens instead with the current position, and its
                // result comes back under REQ_FULLSCREEN_YOUTUBE.
                youtubePlayerView.exitFullScreen();
                ViewUtils.setHeightWrapOrFill(youtubePlayerView, false);
                ScreenOpener.openFullscreenYoutube(NewsDetailsFragment.this, REQ_FULLSCREEN_YOUTUBE, source, currentSecond);
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                //Nothing to do
            }
        });
    }

    protected T getItem() {
        return item;
    }

    protected void setContentVisible(boolean contentVisible) {
        tvContent.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
    }

    protected void showTitle(String title) {
        tvTitle.setText(title);
    }

    private void seekAndPause() {
        if (youtubePlayer != null) {
            youtubePlayer.seekTo(currentSecond);
            youtubePlayer.pause();
        }
    }
}

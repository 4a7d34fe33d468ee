/*
 * Binds a RatioFrameLayout that holds a single YouTubePlayerView from the android-youtube-player
 * library. inflate builds the layout and calls bind. bind looks up the player by ID and throws a
 * NullPointerException naming that ID if it is absent. The binding only keeps references; nothing
 * here initialises or releases the player.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.RatioFrameLayout;

public final class NewsDetailsYoutubeBinding implements ViewBinding {
  @NonNull
  private final RatioFrameLayout root;

  @NonNull
  public final YouTubePlayerView youtubePlayerView;

  private NewsDetailsYoutubeBinding(@NonNull RatioFrameLayout rootView,
      @NonNull YouTubePlayerView youtubePlayerView) {
    this.root = rootView;
    this.youtubePlayerView = youtubePlayerView;
  }

  @Override
  @NonNull
  public RatioFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static NewsDetailsYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; when attachToParent is true, the view is added below and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.partial_news_details_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDetailsYoutubeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    // With a single lookup, the only ID this block can report is youtube_player_view.
    missingId: {
      id = R.id.youtube_player_view;
      YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayerView == null) {
        break missingId;
      }

      // The root is cast only after the player is found, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view message.
      return new NewsDetailsYoutubeBinding((RatioFrameLayout) rootView, youtubePlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

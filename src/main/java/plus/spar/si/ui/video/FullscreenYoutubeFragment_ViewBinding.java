/*
 * Binds the player view field of FullscreenYoutubeFragment from the root view on construction and
 * clears it again, together with the base fragment's bindings, on unbind.
 */
package plus.spar.si.ui.video;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class FullscreenYoutubeFragment_ViewBinding extends BaseFragment_ViewBinding {
    private FullscreenYoutubeFragment target;

    @UiThread
    public FullscreenYoutubeFragment_ViewBinding(FullscreenYoutubeFragment target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws when no view with this id exists or it is not a
        // YouTubePlayerView, so the layout must provide one.
        target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtube_player_view, "field 'youTubePlayerView'", YouTubePlayerView.class);
    }

    @Override
    public void unbind() {
        FullscreenYoutubeFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.youTubePlayerView = null;
            super.unbind();
        }
    }
}

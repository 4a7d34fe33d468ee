/*
 * Reads image URLs, a title and a transition name from the arguments. It then builds a full-size
 * SwipeDismissTouchNetworkImageView that loads the chosen URL and carries the transition name
 * shared with the opening screen. The fragment listens for the swipe dismissal and treats it as a
 * back press, which closes the screen.
 */
package plus.spar.si.ui.catalog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.controls.SwipeDismissTouchNetworkImageView;

/**
 * Shows one image over the whole screen, zoomable. The large image is preferred when the
 * arguments carry one; a swipe away closes the screen.
 */
public class FullscreenImageFragment extends BaseFragment implements SwipeDismissTouchNetworkImageView.OnSwipeDismissListener {

    private String imageUrl;
    private String title;
    private String transitionName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required here; a fragment created without them fails on the first
        // getString call.
        Bundle args = getArguments();
        String largeImageUrl = args.getString("FullscreenImageFragment.largeImageUrl");
        // If the large URL is null or empty, the regular imageUrl argument is used instead.
        imageUrl = TextUtils.isEmpty(largeImageUrl) ? args.getString("FullscreenImageFragment.imageUrl") : largeImageUrl;
        title = args.getString("FullscreenImageFragment.title");
        transitionName = args.getString("FullscreenImageFragment.transitionName");
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SwipeDismissTouchNetworkImageView image = new SwipeDismissTouchNetworkImageView(inflater.getContext(), null);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Matches the name given to the shared element of the opening screen.
        ViewCompat.setTransitionName(image, transitionName);
        image.setOnSwipeDismissListener(this);
        image.load(imageUrl);
        return image;
    }

    @Override
    public void onSwipeDismiss(SwipeDismissTouchNetworkImageView view) {
        FragmentActivity activity = getActivity();
        // The fragment may already be detached when the swipe finishes. In that case getActivity
        // is null and nothing happens; otherwise back navigation closes the screen.
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}

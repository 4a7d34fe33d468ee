/*
 * Binds one image slider item of the news details screen: inflate creates the item layout, and
 * bind finds its NetworkImageView under the RatioFrameLayout root. If img_news is absent, bind
 * throws a NullPointerException carrying that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.RatioFrameLayout;

public final class NewsSliderItemBinding implements ViewBinding {
  @NonNull
  private final RatioFrameLayout rootView;

  @NonNull
  public final NetworkImageView img;

  private NewsSliderItemBinding(@NonNull RatioFrameLayout rootView, @NonNull NetworkImageView img) {
    this.rootView = rootView;
    this.img = img;
  }

  @Override
  @NonNull
  public RatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsSliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root, not the parent, is returned; with attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.partial_news_details_image_slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsSliderItemBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by its id.
    int id;
    missingId: {
      id = R.id.img_news;
      NetworkImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      // The root cast is reached only after img_news is found, so a missing image is reported
      // before a wrong root type would be.
      return new NewsSliderItemBinding((RatioFrameLayout) rootView, img);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

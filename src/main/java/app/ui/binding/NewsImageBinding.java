/*
 * Wraps the news details image layout, whose root is the image view itself, so bind does no child
 * lookup and inflate only adds optional attachment to a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.NetworkImageView;

public final class NewsImageBinding implements ViewBinding {
  @NonNull
  private final NetworkImageView rootView;

  @NonNull
  public final NetworkImageView image;

  private NewsImageBinding(@NonNull NetworkImageView rootView, @NonNull NetworkImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public NetworkImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_news_details_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsImageBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so a null root is rejected here with a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the image.
    NetworkImageView image = (NetworkImageView) rootView;
    // getRoot and image therefore return the same view; a root of another type fails the cast with
    // ClassCastException.
    return new NewsImageBinding((NetworkImageView) rootView, image);
  }
}

/*
 * Wraps the big spacing layout used in news details. The layout has no child views to look up, so
 * inflate and bind only produce and hold the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hu.spar.mobile.R;

public final class NewsDetailsSpacingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private NewsDetailsSpacingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDetailsSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent's layout params apply.
    // Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.partial_news_details_big_spacing, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDetailsSpacingBinding bind(@NonNull View rootView) {
    // This explicit null check is the only validation, since the layout has no children to look
    // up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NewsDetailsSpacingBinding(rootView);
  }
}

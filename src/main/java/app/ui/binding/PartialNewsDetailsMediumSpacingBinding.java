/*
 * Wraps the layout partial_news_details_medium_spacing, whose binding exposes no children, so the
 * root View is all it holds. inflate creates the layout and passes it to bind, and bind wraps any
 * non-null view it is given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hu.spar.mobile.R;

public final class PartialNewsDetailsMediumSpacingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PartialNewsDetailsMediumSpacingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialNewsDetailsMediumSpacingBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, and no child lookup would touch the
    // root. So a null root is rejected here explicitly, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PartialNewsDetailsMediumSpacingBinding(rootView);
  }

  @NonNull
  public static PartialNewsDetailsMediumSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_news_details_medium_spacing, parent, false);
    // Attaching requires a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

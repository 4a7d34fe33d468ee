/*
 * Wraps the layout partial_news_details_small_spacing, holding only its root View because the
 * binding exposes no children. inflate creates the layout and delegates to bind, which accepts any
 * non-null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hu.spar.mobile.R;

public final class PartialNewsDetailsSmallSpacingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PartialNewsDetailsSmallSpacingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialNewsDetailsSmallSpacingBinding bind(@NonNull View rootView) {
    // With no children to look up, nothing else would dereference rootView, so this explicit check
    // is what turns a null argument into an immediate NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PartialNewsDetailsSmallSpacingBinding(rootView);
  }

  @NonNull
  public static PartialNewsDetailsSmallSpacingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_news_details_small_spacing, parent, false);
    // parent must be non-null here, since addView is invoked on it when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

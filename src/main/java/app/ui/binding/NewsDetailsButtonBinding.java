/*
 * Wraps the partial_news_details_button layout, whose root view is itself the button, so bind does
 * no id lookup and only casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;

public final class NewsDetailsButtonBinding implements ViewBinding {
  @NonNull
  private final SparButton rootView;

  /**
   * Same object as rootView; getRoot and button return one view.
   */
  @NonNull
  public final SparButton button;

  private NewsDetailsButtonBinding(@NonNull SparButton rootView, @NonNull SparButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public SparButton getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDetailsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_news_details_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDetailsButtonBinding bind(@NonNull View rootView) {
    // With no lookup, casting null would succeed and leave both fields null, so this check is what
    // keeps them non-null; the message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a SparButton.
    SparButton button = (SparButton) rootView;

    return new NewsDetailsButtonBinding((SparButton) rootView, button);
  }
}

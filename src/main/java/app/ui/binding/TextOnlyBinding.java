/*
 * Wraps a lone SparTextView root so that text and getRoot return the same view; bind does no ID
 * lookups and there is no inflate method.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import plus.spar.si.ui.controls.SparTextView;

public final class TextOnlyBinding implements ViewBinding {
  @NonNull
  private final SparTextView root;

  @NonNull
  public final SparTextView text;

  private TextOnlyBinding(@NonNull SparTextView rootView, @NonNull SparTextView text) {
    this.root = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public SparTextView getRoot() {
    return root;
  }

  @NonNull
  public static TextOnlyBinding bind(@NonNull View rootView) {
    // A null rootView fails here; a non-null root that is not a SparTextView fails at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SparTextView text = (SparTextView) rootView;

    return new TextOnlyBinding((SparTextView) rootView, text);
  }
}

/*
 * Binds a layout made of a single text view. bind casts the given root, stores it as both the root
 * and the text field, and does no child lookup.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import plus.spar.si.ui.controls.SparTextView;

public final class TextOnlyBinding2 implements ViewBinding {
  @NonNull
  private final SparTextView rootView;

  @NonNull
  public final SparTextView text;

  private TextOnlyBinding2(@NonNull SparTextView rootView, @NonNull SparTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public SparTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextOnlyBinding2 bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException at this cast; a null root has
    // already been rejected just above with the message rootView.
    SparTextView text = (SparTextView) rootView;

    return new TextOnlyBinding2((SparTextView) rootView, text);
  }
}

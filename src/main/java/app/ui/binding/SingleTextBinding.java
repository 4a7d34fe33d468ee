/*
 * Wraps a layout that consists of one text view. The root itself is that view, so bind does no
 * lookup, and getRoot() and text return the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import plus.spar.si.ui.controls.SparTextView;

public final class SingleTextBinding implements ViewBinding {
  @NonNull
  private final SparTextView rootView;

  @NonNull
  public final SparTextView text;

  private SingleTextBinding(@NonNull SparTextView rootView, @NonNull SparTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public SparTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check the binding would hold null references;
    // instead a null root throws with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SparTextView text = (SparTextView) rootView;

    return new SingleTextBinding((SparTextView) rootView, text);
  }
}

/*
 * Wraps a layout made of a single SparTextView with no children to resolve. bind therefore only
 * rejects a null root and casts it; a root of another class throws ClassCastException.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import plus.spar.si.ui.controls.SparTextView;

public final class TextViewBinding implements ViewBinding {
  @NonNull
  private final SparTextView rootView;

  private TextViewBinding(@NonNull SparTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SparTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextViewBinding((SparTextView) rootView);
  }
}

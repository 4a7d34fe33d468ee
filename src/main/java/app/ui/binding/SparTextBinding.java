/*
 * View binding for a layout whose root view is the text button itself: bind casts the given view
 * once and exposes the same object as both root and button.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import plus.spar.si.ui.controls.SparTextView;

/**
 * Binds an included text button; the root is the button itself.
 */
public final class SparTextBinding implements ViewBinding {
  @NonNull
  private final SparTextView root;

  @NonNull
  public final SparTextView button;

  private SparTextBinding(@NonNull SparTextView rootView, @NonNull SparTextView button) {
    this.root = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public SparTextView getRoot() {
    return root;
  }

  @NonNull
  public static SparTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than looked up by id, so a view of another class throws
    // ClassCastException.
    SparTextView button = (SparTextView) rootView;

    return new SparTextBinding((SparTextView) rootView, button);
  }
}

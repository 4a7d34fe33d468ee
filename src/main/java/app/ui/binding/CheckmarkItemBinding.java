/*
 * Wraps an already inflated checkmark row whose root is a ConstraintLayout and exposes its
 * divider, check image and text view as fields. Callers pass the row's root to bind. bind looks up
 * the three children and either returns a binding holding all of them or throws. There is no
 * inflate method, so the layout has to be inflated elsewhere before binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class CheckmarkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgCheckmark;

  @NonNull
  public final SparTextView tvText;

  private CheckmarkItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView imgCheckmark, @NonNull SparTextView tvText) {
    this.rootView = rootView;
    this.divider = divider;
    this.imgCheckmark = imgCheckmark;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Children are resolved in the order divider, check image, text, so if both the image and the
   * text are absent the exception names img_checkmark. The root is cast without a check, so a root
   * that is not a ConstraintLayout fails with ClassCastException only after all three lookups
   * succeed.
   */
  @NonNull
  public static CheckmarkItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.img_checkmark;
      ImageView imgCheckmark = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckmark == null) {
        break missingId;
      }

      id = R.id.tv_text;
      SparTextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new CheckmarkItemBinding((ConstraintLayout) rootView, divider, imgCheckmark, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an error-state layout rooted in a ConstraintLayout. bind finds a description text, an
 * image and a title text among the root's descendants, in that order, and hands them with the cast
 * root to the private constructor. The first lookup that returns null aborts the rest and produces
 * a NullPointerException naming that view's id.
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

public final class ErrorStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SparTextView errorDescription;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final SparTextView errorTitle;

  private ErrorStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull SparTextView errorDescription, @NonNull ImageView errorImage,
      @NonNull SparTextView errorTitle) {
    this.rootView = rootView;
    this.errorDescription = errorDescription;
    this.errorImage = errorImage;
    this.errorTitle = errorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // For example, if error_image is missing, the break leaves id equal to R.id.error_image, so
    // the message names that entry and error_title is never searched.
    missingId: {
      id = R.id.error_description;
      SparTextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_image;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.error_title;
      SparTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      // The root is cast only after all three views were found, so a root of another type fails
      // with ClassCastException rather than the missing-view message.
      return new ErrorStateBinding((ConstraintLayout) rootView, errorDescription, errorImage,
          errorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to an image and two text views inside a ConstraintLayout root. Only bind
 * exists, so the caller inflates the layout elsewhere and passes its root. bind resolves the three
 * children by id in the order logo, description, title, and either builds the holder or throws.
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

public final class LogoTextItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final SparTextView description;

  @NonNull
  public final SparTextView title;

  private LogoTextItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logoImage,
      @NonNull SparTextView description, @NonNull SparTextView title) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoTextItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Each failed lookup breaks out with id still set to the view just searched for, so the thrown
    // message names the first missing view. For example, it names _tv_description when the logo
    // was found but the description was not.
    missingId: {
      id = R.id._iv_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id._tv_description;
      SparTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id._tv_title;
      SparTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LogoTextItemBinding((ConstraintLayout) rootView, logoImage, description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

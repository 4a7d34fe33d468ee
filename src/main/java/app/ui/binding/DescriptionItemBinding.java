/*
 * Holds typed references to the views of a layout whose root is a ConstraintLayout containing a
 * SparTextView and an ImageView. Only bind is offered, so callers pass a root that was inflated
 * elsewhere. bind looks up each child by id and either returns the filled holder or throws, naming
 * the first id it could not find.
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

public final class DescriptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SparTextView tvDescription;

  @NonNull
  public final ImageView titleImage;

  private DescriptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SparTextView tvDescription, @NonNull ImageView titleImage) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.titleImage = titleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Lookups run in a fixed order. With _tv_description present and _tv_title absent, id still
    // holds R.id._tv_title at the break, so the message names that id.
    missingId: {
      id = R.id._tv_description;
      SparTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id._tv_title;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      return new DescriptionItemBinding((ConstraintLayout) rootView, tvDescription, titleImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds an ImageView and two SparTextViews found inside a MaterialCardView root. bind is the only
 * entry point: given a root inflated elsewhere, it resolves iv_whats_new, tv_description and
 * tv_title in that order. It then returns the holder, or throws NullPointerException naming the
 * first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class WhatsNewCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivWhatsNew;

  @NonNull
  public final SparTextView tvDescription;

  @NonNull
  public final SparTextView tvTitle;

  private WhatsNewCardBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivWhatsNew,
      @NonNull SparTextView tvDescription, @NonNull SparTextView tvTitle) {
    this.rootView = rootView;
    this.ivWhatsNew = ivWhatsNew;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewCardBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // When a lookup fails, id still holds that view's id. For instance, if the image is found but
    // tv_description is absent, the message names tv_description and tv_title is never searched.
    missingId: {
      id = R.id.iv_whats_new;
      ImageView ivWhatsNew = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew == null) {
        break missingId;
      }

      id = R.id.tv_description;
      SparTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView. It runs only once all three children
      // have been found.
      return new WhatsNewCardBinding((MaterialCardView) rootView, ivWhatsNew, tvDescription,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

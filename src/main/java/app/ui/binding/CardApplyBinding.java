/*
 * Binds the views of a card-application layout. bind finds two clickable text views and a
 * description under a given root, which must be a ConstraintLayout. It then keeps all four
 * together. A missing child makes bind throw a NullPointerException that names the id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class CardApplyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Although it is named like a button, it is a SparTextView, and the lookup in bind expects that
   * type.
   */
  @NonNull
  public final SparTextView btnApplyForCard;

  @NonNull
  public final SparTextView btnReceivedSms;

  @NonNull
  public final SparTextView tvDescription;

  private CardApplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull SparTextView btnApplyForCard, @NonNull SparTextView btnReceivedSms,
      @NonNull SparTextView tvDescription) {
    this.rootView = rootView;
    this.btnApplyForCard = btnApplyForCard;
    this.btnReceivedSms = btnReceivedSms;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Children are checked in the order apply-for-card, received-sms, description. The first one
   * absent from the tree ends the lookup, even if the later ones exist.
   */
  @NonNull
  public static CardApplyBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.btn_apply_for_card;
      SparTextView btnApplyForCard = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyForCard == null) {
        break missingId;
      }

      id = R.id.btn_received_sms;
      SparTextView btnReceivedSms = ViewBindings.findChildViewById(rootView, id);
      if (btnReceivedSms == null) {
        break missingId;
      }

      id = R.id.tv_description;
      SparTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout. Any other root type
      // throws ClassCastException here after all three children were found.
      return new CardApplyBinding((ConstraintLayout) rootView, btnApplyForCard, btnReceivedSms,
          tvDescription);
    }
    // id keeps the last id tried. If btn_apply_for_card and btn_received_sms resolve but
    // tv_description does not, the error names tv_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

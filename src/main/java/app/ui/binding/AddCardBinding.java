/*
 * Binds the views of a card-adding layout. bind finds the button, the image and the title under a
 * given root and stores them with that root. The root must itself be a ConstraintLayout, and each
 * of the three child ids must be present under it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public final class AddCardBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ConstraintLayout to match the
   * cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SparButton btnAddCard;

  @NonNull
  public final ImageView ivCards;

  @NonNull
  public final SparTextView tvTitle;

  private AddCardBinding(@NonNull ConstraintLayout rootView, @NonNull SparButton btnAddCard,
      @NonNull ImageView ivCards, @NonNull SparTextView tvTitle) {
    this.rootView = rootView;
    this.btnAddCard = btnAddCard;
    this.ivCards = ivCards;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up the children in a fixed order: button, image, title. The view passed in becomes the
   * root unchanged, so it must be a ConstraintLayout or the cast before construction throws
   * ClassCastException.
   */
  @NonNull
  public static AddCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id._btn_add_card;
      SparButton btnAddCard = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCard == null) {
        break missingId;
      }

      id = R.id._iv_cards;
      ImageView ivCards = ViewBindings.findChildViewById(rootView, id);
      if (ivCards == null) {
        break missingId;
      }

      id = R.id._tv_title;
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AddCardBinding((ConstraintLayout) rootView, btnAddCard, ivCards, tvTitle);
    }
    // id still holds the id of the lookup that failed. For example, if _btn_add_card is found but
    // _iv_cards is not, the message carries the resource name of _iv_cards.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the views of an already inflated card layout, so callers reach them
 * through fields rather than by id lookups. The static bind method is the only way to get an
 * instance. It searches below the given root for fourteen views by id in a fixed order and throws
 * at the first one not found. Otherwise it passes all of them, with the root, to the private
 * constructor, so every public field is non-null once an instance exists. No inflate method is
 * offered, so the caller must inflate the layout before calling bind.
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

public final class BalanceCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as the rootView given to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView buttonVisibility;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final SparTextView TvBalance;

  @NonNull
  public final SparTextView TvBalanceDescription;

  @NonNull
  public final SparTextView disclaimer;

  @NonNull
  public final SparTextView error;

  @NonNull
  public final SparTextView errorDescription;

  @NonNull
  public final SparTextView TvLastUpdated;

  @NonNull
  public final SparTextView TvPin;

  @NonNull
  public final SparTextView TvPinLabel;

  @NonNull
  public final SparTextView terms;

  @NonNull
  public final SparTextView TvValidity;

  /**
   * A ConstraintLayout found below the root by id, distinct from the root itself.
   */
  @NonNull
  public final ConstraintLayout visibilityButtonContainer;

  /**
   * Held as a plain View, so any view class under this id satisfies bind.
   */
  @NonNull
  public final View errorBottomMargin;

  /**
   * Private, so instances come only from bind, which has already null-checked every view; some
   * parameters are renamed when stored, e.g. balance becomes TvBalance and pin becomes TvPin.
   */
  private BalanceCardBinding(@NonNull ConstraintLayout root, @NonNull ImageView buttonVisibility,
      @NonNull ImageView errorIcon, @NonNull SparTextView balance,
      @NonNull SparTextView balanceDescription, @NonNull SparTextView disclaimer,
      @NonNull SparTextView error, @NonNull SparTextView errorDescription,
      @NonNull SparTextView lastUpdated, @NonNull SparTextView pin, @NonNull SparTextView pinLabel,
      @NonNull SparTextView terms, @NonNull SparTextView validity,
      @NonNull ConstraintLayout visibilityButtonContainer, @NonNull View errorBottomMargin) {
    this.root = root;
    this.buttonVisibility = buttonVisibility;
    this.errorIcon = errorIcon;
    this.TvBalance = balance;
    this.TvBalanceDescription = balanceDescription;
    this.disclaimer = disclaimer;
    this.error = error;
    this.errorDescription = errorDescription;
    this.TvLastUpdated = lastUpdated;
    this.TvPin = pin;
    this.TvPinLabel = pinLabel;
    this.terms = terms;
    this.TvValidity = validity;
    this.visibilityButtonContainer = visibilityButtonContainer;
    this.errorBottomMargin = errorBottomMargin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BalanceCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still names the view that was
      // not found; the order of steps decides which id is reported, e.g. with both _tv_pin and
      // _tv_terms absent only _tv_pin is named.
      id = R.id._button_visibility;
      // findChildViewById searches only the descendants of rootView and yields null when none has
      // the id, which sends control to the throw below.
      ImageView buttonVisibility = ViewBindings.findChildViewById(rootView, id);
      if (buttonVisibility == null) {
        break missingId;
      }

      id = R.id._iv_error;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id._tv_balance;
      SparTextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id._tv_balance_description;
      SparTextView balanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (balanceDescription == null) {
        break missingId;
      }

      id = R.id._tv_disclaimer;
      SparTextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id._tv_error;
      SparTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id._tv_error_description;
      SparTextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id._tv_last_updated;
      SparTextView lastUpdated = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdated == null) {
        break missingId;
      }

      id = R.id._tv_pin;
      SparTextView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id._tv_pin_label;
      SparTextView pinLabel = ViewBindings.findChildViewById(rootView, id);
      if (pinLabel == null) {
        break missingId;
      }

      id = R.id._tv_terms;
      SparTextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id._tv_validity;
      SparTextView validity = ViewBindings.findChildViewById(rootView, id);
      if (validity == null) {
        break missingId;
      }

      id = R.id._visibility_button_container;
      ConstraintLayout visibilityButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (visibilityButtonContainer == null) {
        break missingId;
      }

      id = R.id.error_bottom_margin;
      View errorBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (errorBottomMargin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, and this happens
      // only after every lookup has passed.
      return new BalanceCardBinding((ConstraintLayout) rootView, buttonVisibility, errorIcon,
          balance, balanceDescription, disclaimer, error, errorDescription, lastUpdated, pin,
          pinLabel, terms, validity, visibilityButtonContainer, errorBottomMargin);
    }
    // getResourceName turns the numeric id into its package:id/entry form, so a missing _iv_error
    // gives a message ending in id/_iv_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

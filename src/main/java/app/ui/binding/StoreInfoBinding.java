/*
 * Binds a store info layout to a divider and four text views for address, partner, points and
 * time. bind checks the five children in a fixed order and stops at the first absent one with a
 * NullPointerException that names its resource. A returned binding therefore has no null fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class StoreInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a view of any type carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final SparTextView tvAddress;

  @NonNull
  public final SparTextView tvPartner;

  @NonNull
  public final SparTextView tvPoints;

  @NonNull
  public final SparTextView tvTime;

  private StoreInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull SparTextView tvAddress, @NonNull SparTextView tvPartner,
      @NonNull SparTextView tvPoints, @NonNull SparTextView tvTime) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvAddress = tvAddress;
    this.tvPartner = tvPartner;
    this.tvPoints = tvPoints;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // After a break, id holds the failing child's id; for example, it is R.id.tv_points when
    // divider, tv_address and tv_partner were found but tv_points was not.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_address;
      SparTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_partner;
      SparTextView tvPartner = ViewBindings.findChildViewById(rootView, id);
      if (tvPartner == null) {
        break missingId;
      }

      id = R.id.tv_points;
      SparTextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_time;
      SparTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout fails here with
      // ClassCastException even though all five children were found.
      return new StoreInfoBinding((ConstraintLayout) rootView, divider, tvAddress, tvPartner,
          tvPoints, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

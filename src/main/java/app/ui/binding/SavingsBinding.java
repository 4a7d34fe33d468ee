/*
 * Binds an inflated ConstraintLayout root and three text views found beneath it by id. The root is
 * stored twice, as root and as container. bind throws naming the first of tv_month, tv_savings and
 * tv_savings_description that is missing.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class SavingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Same object as root, taken from rootView rather than found by id.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SparTextView month;

  @NonNull
  public final SparTextView savings;

  @NonNull
  public final SparTextView savingsDescription;

  private SavingsBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout container,
      @NonNull SparTextView month, @NonNull SparTextView savings,
      @NonNull SparTextView savingsDescription) {
    this.root = root;
    this.container = container;
    this.month = month;
    this.savings = savings;
    this.savingsDescription = savingsDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SavingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // id is set ahead of each lookup so a break leaves it naming the view not found; e.g.
      // without tv_month the message ends with id/tv_month and later views are never searched.
      id = R.id.tv_month;
      SparTextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.tv_savings;
      SparTextView savings = ViewBindings.findChildViewById(rootView, id);
      if (savings == null) {
        break missingId;
      }

      id = R.id.tv_savings_description;
      SparTextView savingsDescription = ViewBindings.findChildViewById(rootView, id);
      if (savingsDescription == null) {
        break missingId;
      }

      return new SavingsBinding((ConstraintLayout) rootView, container, month, savings,
          savingsDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

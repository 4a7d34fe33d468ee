/*
 * Binds an inflated ConstraintLayout root to a data container, a divider and two text views found
 * below it by id, plus the root again as container. bind searches data_container, divider,
 * tv_savings and tv_savings_description in that order and throws naming the first one absent. It
 * builds the binding only when all four are present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class SavingsDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final LinearLayout dataContainer;

  /**
   * Held as a plain View, so any view class with the divider id is accepted.
   */
  @NonNull
  public final View divider;

  /**
   * The root itself, not a child found by id; equal to getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SparTextView savings;

  @NonNull
  public final SparTextView savingsDescription;

  private SavingsDataBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout dataContainer,
      @NonNull View divider, @NonNull ConstraintLayout container, @NonNull SparTextView savings,
      @NonNull SparTextView savingsDescription) {
    this.root = root;
    this.dataContainer = dataContainer;
    this.divider = divider;
    this.container = container;
    this.savings = savings;
    this.savingsDescription = savingsDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SavingsDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.data_container;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Runs after the first two lookups, so a missing data_container is reported before a wrong
      // root type would raise ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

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

      return new SavingsDataBinding((ConstraintLayout) rootView, dataContainer, divider, container,
          savings, savingsDescription);
    }
    // Turns the failed id into package:id/entry form, e.g. a missing divider gives a message
    // ending in id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

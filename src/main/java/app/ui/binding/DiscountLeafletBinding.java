/*
 * Gives typed access to five views of a discount leaflet layout under a ConstraintLayout root: an
 * image, a pagination dot, a pagination line, a RecyclerView and a title. bind searches for the
 * views in a fixed order, and only a complete set reaches the constructor. The layout must already
 * be inflated. The binding keeps a reference to each view and does not touch their contents.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class DiscountLeafletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView discountImage;

  @NonNull
  public final View paginationDot;

  @NonNull
  public final ConstraintLayout paginationLine;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SparTextView titleText;

  private DiscountLeafletBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView discountImage, @NonNull View paginationDot,
      @NonNull ConstraintLayout paginationLine, @NonNull RecyclerView recyclerView,
      @NonNull SparTextView titleText) {
    this.rootView = rootView;
    this.discountImage = discountImage;
    this.paginationDot = paginationDot;
    this.paginationLine = paginationLine;
    // The RecyclerView passed to the constructor is exposed under the shorter field name rv.
    this.rv = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscountLeafletBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // The searches run in the order image, dot, line, list, title, and the first one that fails
    // ends the block. If both the dot and the title are absent, for example, only the dot's id
    // appears in the exception.
    missingId: {
      id = R.id.iv_discount;
      ImageView discountImage = ViewBindings.findChildViewById(rootView, id);
      if (discountImage == null) {
        break missingId;
      }

      id = R.id.pagination_dot;
      View paginationDot = ViewBindings.findChildViewById(rootView, id);
      if (paginationDot == null) {
        break missingId;
      }

      id = R.id.pagination_line;
      // findChildViewById is generic, so its result is cast to the declared type when it is
      // assigned. A view with this id but of another class raises a ClassCastException here rather
      // than returning null.
      ConstraintLayout paginationLine = ViewBindings.findChildViewById(rootView, id);
      if (paginationLine == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DiscountLeafletBinding((ConstraintLayout) rootView, discountImage, paginationDot,
          paginationLine, recyclerView, titleText);
    }
    // This is reached only through a break, and by then id holds the id of the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

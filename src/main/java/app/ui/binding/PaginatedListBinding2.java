/*
 * Binds a ConstraintLayout holding a title, a RecyclerView and two pagination indicator views, a
 * dot and a line container. bind looks up the four children by ID in field order and throws a
 * NullPointerException naming the first missing one. Otherwise the private constructor stores them
 * for direct field access. There is no inflate method, so the root has to be created elsewhere
 * before bind is called.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class PaginatedListBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as plain View, so any subtype-specific call needs a cast by the caller.
   */
  @NonNull
  public final View paginationDot;

  @NonNull
  public final ConstraintLayout paginationLine;

  /**
   * Filled from the view with ID rv.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SparTextView tvTitle;

  private PaginatedListBinding2(@NonNull ConstraintLayout root, @NonNull View paginationDot,
      @NonNull ConstraintLayout paginationLine, @NonNull RecyclerView recyclerView,
      @NonNull SparTextView tvTitle) {
    this.root = root;
    this.paginationDot = paginationDot;
    this.paginationLine = paginationLine;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PaginatedListBinding2 bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.pagination_dot;
      View paginationDot = ViewBindings.findChildViewById(rootView, id);
      if (paginationDot == null) {
        break missingId;
      }

      id = R.id.pagination_line;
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
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Cast last, after all four lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once every child was found.
      return new PaginatedListBinding2((ConstraintLayout) rootView, paginationDot, paginationLine,
          recyclerView, tvTitle);
    }
    // id holds the ID whose lookup failed, e.g. pagination_line when the dot exists but the line
    // does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

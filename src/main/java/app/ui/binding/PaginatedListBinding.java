/*
 * Gives typed access to a list section layout that the caller has already inflated: a title, a
 * recycler view, and a pagination dot and line. bind finds the four children in a fixed order and
 * returns the binding, or throws naming the first id it could not find. No inflate method is
 * offered.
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

public final class PaginatedListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so any view type under pagination_dot satisfies bind; only View
   * methods are available here.
   */
  @NonNull
  public final View paginationDot;

  @NonNull
  public final ConstraintLayout paginationLine;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SparTextView titleView;

  private PaginatedListBinding(@NonNull ConstraintLayout rootView, @NonNull View paginationDot,
      @NonNull ConstraintLayout paginationLine, @NonNull RecyclerView recyclerView,
      @NonNull SparTextView titleView) {
    this.rootView = rootView;
    this.paginationDot = paginationDot;
    this.paginationLine = paginationLine;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaginatedListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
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

      // bind sets nothing on the recycler view; its adapter and layout manager remain for the
      // caller to supply.
      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The top view is cast, not looked up, since findChildViewById searches only beneath it; a
      // top view that is not a ConstraintLayout throws ClassCastException here.
      return new PaginatedListBinding((ConstraintLayout) rootView, paginationDot, paginationLine,
          recyclerView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

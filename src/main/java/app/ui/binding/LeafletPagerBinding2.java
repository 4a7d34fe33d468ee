/*
 * Gives typed access to a leaflet pager page under a ConstraintLayout root: a background image,
 * pagination dot and line, the root reused as a content layout, and a RecyclerView. bind runs the
 * child searches and the root cast in one order and stops at the first failure. A missing child
 * produces a NullPointerException that names its id. A root of the wrong type produces a
 * ClassCastException. The caller inflates the layout.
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

public final class LeafletPagerBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final View paginationDot;

  @NonNull
  public final ConstraintLayout paginationLine;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private LeafletPagerBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull View paginationDot,
      @NonNull ConstraintLayout paginationLine, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.paginationDot = paginationDot;
    this.paginationLine = paginationLine;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeafletPagerBinding2 bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_leaflet_background;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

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

      // The root is cast between the searches. If the root is not a ConstraintLayout, the
      // ClassCastException is thrown here before the rv search runs, so a missing rv is reported
      // only for a correctly typed root.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // This search runs last, so its id reaches the exception only when the image, dot and line
      // were all found.
      id = R.id.rv;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // contentLayout and rootView are the same object, since both come from casting the root.
      return new LeafletPagerBinding2((ConstraintLayout) rootView, backgroundImage, paginationDot,
          paginationLine, contentLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

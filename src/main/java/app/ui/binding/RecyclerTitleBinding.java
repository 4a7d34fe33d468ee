/*
 * Binds a ConstraintLayout holding a title text and a RecyclerView. bind looks up both by ID and
 * throws a NullPointerException naming the first absent one. Otherwise the constructor stores
 * them, and getRoot returns the layout.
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

public final class RecyclerTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Filled from ID rv. The paginated list binding looks up rv and tv_title as well, so any root it
   * accepts also passes these two lookups.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SparTextView tvTitle;

  private RecyclerTitleBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView,
      @NonNull SparTextView tvTitle) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecyclerTitleBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    missingId: {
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

      return new RecyclerTitleBinding((ConstraintLayout) rootView, recyclerView, tvTitle);
    }
    // Reached only through a break; rv is checked before tv_title, so a layout lacking both
    // reports rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

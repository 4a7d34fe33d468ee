/*
 * Binds a pull-to-refresh list layout: a SwipeRefreshLayout root that holds a RecyclerView.
 * inflate creates the layout, optionally adds it to a parent, and passes the result to bind. bind
 * looks up the RecyclerView and fails with its resource name if it is absent. refreshLayout and
 * getRoot refer to the same SwipeRefreshLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

public final class LanneZaBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private LanneZaBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanneZaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the inflated root layout parameters from
    // parent while still returning the root. The later addView attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_spar_push_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanneZaBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // id is set only on this failure branch. It still has a value on every path to the throw,
      // because this branch is the only way out of the block.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.push_recycler_view);
      if (recyclerView == null) {
        id = R.id.push_recycler_view;
        break missingId;
      }

      // findChildViewById searches only the root's children, not the root itself, so the refresh
      // layout is taken by casting the root.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new LanneZaBinding((SwipeRefreshLayout) rootView, recyclerView, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

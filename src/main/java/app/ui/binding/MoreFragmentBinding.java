/*
 * Gives typed access to the views of the fragment_more layout, including two included sub-layouts.
 * inflate builds the layout and passes its top view to bind. bind finds three containers by id,
 * takes the scroll view root by cast, and wraps the sign-out and version rows in their own binding
 * classes. A missing id aborts with an exception naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparScrollView;

public final class MoreFragmentBinding implements ViewBinding {
  @NonNull
  private final SparScrollView rootView;

  /**
   * The field name differs from its constructor parameter frameContainer, which is also the local
   * name used in bind.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final LinearLayout otherContainer;

  @NonNull
  public final SparScrollView scrollView;

  /**
   * A nested binding for the included sign-out row, not a View; the row's own views are reached
   * through this object.
   */
  @NonNull
  public final SparTextBinding signOutItem;

  @NonNull
  public final TextOnlyBinding versionItem;

  private MoreFragmentBinding(@NonNull SparScrollView rootView, @NonNull FrameLayout frameContainer,
      @NonNull LinearLayout mainContainer, @NonNull LinearLayout otherContainer,
      @NonNull SparScrollView scrollView, @NonNull SparTextBinding signOutItem,
      @NonNull TextOnlyBinding versionItem) {
    this.rootView = rootView;
    this.container = frameContainer;
    this.mainContainer = mainContainer;
    this.otherContainer = otherContainer;
    this.scrollView = scrollView;
    this.signOutItem = signOutItem;
    this.versionItem = versionItem;
  }

  @Override
  @NonNull
  public SparScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MoreFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's top view, which bind expects;
    // attaching is done separately below when requested.
    View root = inflater.inflate(R.layout.fragment_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoreFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.other_container;
      LinearLayout otherContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherContainer == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById searches only beneath the root; scrollView and
      // rootView end up as the same object.
      SparScrollView scrollView = (SparScrollView) rootView;

      id = R.id.sign_out_item;
      View signOutItem = ViewBindings.findChildViewById(rootView, id);
      if (signOutItem == null) {
        break missingId;
      }
      // The found view is handed to SparTextBinding.bind, so anything that call throws propagates
      // out of this method instead of reaching the missing-id message below.
      SparTextBinding binding_signOutItem = SparTextBinding.bind(signOutItem);

      id = R.id.version_item;
      View versionItem = ViewBindings.findChildViewById(rootView, id);
      if (versionItem == null) {
        break missingId;
      }
      TextOnlyBinding binding_versionItem = TextOnlyBinding.bind(versionItem);

      return new MoreFragmentBinding((SparScrollView) rootView, frameContainer, mainContainer,
          otherContainer, scrollView, binding_signOutItem, binding_versionItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

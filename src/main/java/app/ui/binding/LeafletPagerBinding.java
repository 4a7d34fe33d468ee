/*
 * Binds a pager layout with a ConstraintLayout root that also fills the container field, next to a
 * background image, a page indicator and a ViewPager2. Only bind is offered, taking a root
 * inflated elsewhere. It finds three children by id and throws on the first absent one, so a
 * returned binding has every lookup satisfied.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.PageIndicatorView;

public final class LeafletPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under iv_leaflet_background rather than an id matching the field name, so renaming
   * that id in the layout also means changing bind.
   */
  @NonNull
  public final ImageView leafletBackground;

  @NonNull
  public final PageIndicatorView pageIndicator;

  /**
   * Not found by id: bind assigns the root here, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ViewPager2 viewPager;

  private LeafletPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView leafletBackground, @NonNull PageIndicatorView pageIndicator,
      @NonNull ConstraintLayout container, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.leafletBackground = leafletBackground;
    this.pageIndicator = pageIndicator;
    this.container = container;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeafletPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.iv_leaflet_background;
      ImageView leafletBackground = ViewBindings.findChildViewById(rootView, id);
      if (leafletBackground == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      // The cast sits between the page indicator and pager lookups. A wrong root type surfaces as
      // ClassCastException only after iv_leaflet_background and page_indicator are found, and in
      // that case view_pager is never checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new LeafletPagerBinding((ConstraintLayout) rootView, leafletBackground, pageIndicator,
          container, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

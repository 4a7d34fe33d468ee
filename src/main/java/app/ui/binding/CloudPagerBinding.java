/*
 * Gives typed access to the views of a pager layout: a page indicator, a ViewPager and a
 * background image, all under a ConstraintLayout root. The static bind method finds each child by
 * id and hands them to the private constructor. getRoot returns the root that bind received.
 * Nothing is inflated here, so the caller must inflate the layout before calling bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.PageIndicatorView;

public final class CloudPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView cloudBackground;

  private CloudPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageIndicatorView pageIndicator, @NonNull ViewPager viewPager,
      @NonNull ImageView cloudBackground) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.viewPager = viewPager;
    this.cloudBackground = cloudBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudPagerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Each step stores its id before the search. A break therefore leaves id naming the first
    // child that was not found, and reaching the return means all three were found.
    missingId: {
      id = R.id._page_indicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id._view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.iv_cloud_background;
      ImageView cloudBackground = ViewBindings.findChildViewById(rootView, id);
      if (cloudBackground == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrong root type could raise a ClassCastException.
      return new CloudPagerBinding((ConstraintLayout) rootView, pageIndicator, viewPager,
          cloudBackground);
    }
    // getResourceName turns the numeric id into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

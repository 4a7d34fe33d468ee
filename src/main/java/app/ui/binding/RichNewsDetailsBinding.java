/*
 * Binds a scrolling details layout: a custom scroll view root holding a LinearLayout for the
 * content. inflate creates the layout and passes it to bind. bind requires the content container
 * and casts the root. scrollView and getRoot refer to the same scroll view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparScrollView;

public final class RichNewsDetailsBinding implements ViewBinding {
  @NonNull
  private final SparScrollView rootView;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final SparScrollView scrollView;

  private RichNewsDetailsBinding(@NonNull SparScrollView rootView,
      @NonNull LinearLayout containerContent, @NonNull SparScrollView scrollView) {
    this.rootView = rootView;
    this.containerContent = containerContent;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public SparScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RichNewsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate gets parent only for layout parameters, with attach set to false. The explicit
    // addView then attaches the result when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_rich_news_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RichNewsDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // Views such as text or images added to this LinearLayout end up inside the scrolling root.
      // It is the only child that bind requires.
      LinearLayout containerContent = ViewBindings.findChildViewById(rootView, R.id._container_content);
      if (containerContent == null) {
        id = R.id._container_content;
        break missingId;
      }

      // scrollView is the root cast to its type and is not searched for, because child searches
      // skip the root.
      SparScrollView scrollView = (SparScrollView) rootView;

      return new RichNewsDetailsBinding((SparScrollView) rootView, containerContent, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

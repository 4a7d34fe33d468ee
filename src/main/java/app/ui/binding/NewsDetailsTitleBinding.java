/*
 * Binds a layout whose only view is its SparTextView root. inflate creates it and bind wraps it,
 * so text and getRoot refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class NewsDetailsTitleBinding implements ViewBinding {
  @NonNull
  private final SparTextView root;

  @NonNull
  public final SparTextView text;

  private NewsDetailsTitleBinding(@NonNull SparTextView rootView, @NonNull SparTextView text) {
    this.root = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public SparTextView getRoot() {
    return root;
  }

  @NonNull
  public static NewsDetailsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the view is attached by addView below when requested,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.partial_news_details_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDetailsTitleBinding bind(@NonNull View rootView) {
    // No child lookups exist here to report a missing ID, so null is rejected directly. A root
    // that is not a SparTextView throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SparTextView text = (SparTextView) rootView;

    return new NewsDetailsTitleBinding((SparTextView) rootView, text);
  }
}

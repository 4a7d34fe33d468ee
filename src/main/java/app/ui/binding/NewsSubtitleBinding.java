/*
 * Wraps a layout made of a single text view. inflate builds it, and bind casts the top view, so
 * rootView and textView are the same object and there are no child lookups.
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

public final class NewsSubtitleBinding implements ViewBinding {
  @NonNull
  private final SparTextView rootView;

  @NonNull
  public final SparTextView textView;

  private NewsSubtitleBinding(@NonNull SparTextView rootView, @NonNull SparTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public SparTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_news_details_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsSubtitleBinding bind(@NonNull View rootView) {
    // A cast of null would succeed silently, so this check reports a null argument as a
    // NullPointerException named rootView before any binding is built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A top view of another type throws ClassCastException here.
    SparTextView textView = (SparTextView) rootView;

    return new NewsSubtitleBinding((SparTextView) rootView, textView);
  }
}

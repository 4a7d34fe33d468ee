/*
 * Wraps a layout whose only view is a link text view. inflate builds partial_news_details_text and
 * bind casts its top view, so rootView and textView refer to one object and nothing is looked up
 * by id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparLinkTextView;

public final class NewsTextBinding implements ViewBinding {
  @NonNull
  private final SparLinkTextView rootView;

  @NonNull
  public final SparLinkTextView textView;

  private NewsTextBinding(@NonNull SparLinkTextView rootView, @NonNull SparLinkTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public SparLinkTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_news_details_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsTextBinding bind(@NonNull View rootView) {
    // Without this check a null argument would pass the cast and produce a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other view type at the top fails here with ClassCastException.
    SparLinkTextView textView = (SparLinkTextView) rootView;

    return new NewsTextBinding((SparLinkTextView) rootView, textView);
  }
}

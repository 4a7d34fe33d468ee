/*
 * Wraps the partial_news_details_date layout, whose root is a single text view; bind casts that
 * root and stores it both as root and as date, with no id lookup.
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

public final class NewsDetailsDateBinding implements ViewBinding {
  @NonNull
  private final SparTextView rootView;

  /**
   * The same object as rootView, so changes made through date show on getRoot.
   */
  @NonNull
  public final SparTextView date;

  private NewsDetailsDateBinding(@NonNull SparTextView rootView, @NonNull SparTextView date) {
    this.rootView = rootView;
    this.date = date;
  }

  @Override
  @NonNull
  public SparTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsDetailsDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_news_details_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsDetailsDateBinding bind(@NonNull View rootView) {
    // A null root would pass the cast below unchanged, so this check keeps both fields non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException here if the layout root is not a SparTextView.
    SparTextView date = (SparTextView) rootView;

    return new NewsDetailsDateBinding((SparTextView) rootView, date);
  }
}

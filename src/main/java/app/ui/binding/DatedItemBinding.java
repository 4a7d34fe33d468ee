/*
 * Holds typed references to the views of a dated list item whose root is a LinearLayout, created
 * only through the static bind method. bind searches the root's descendants for a delete image and
 * three text views (date, description, title) in that order. It stops at the first one that is
 * absent and throws with that view's resource name; when all are found it passes them to the
 * private constructor. The content layout is not looked up: it is the root itself, so llContent
 * and getRoot() return the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class DatedItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final SparTextView tvDate;

  @NonNull
  public final SparTextView tvDescription;

  @NonNull
  public final SparTextView tvTitle;

  private DatedItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDelete,
      @NonNull LinearLayout llContent, @NonNull SparTextView tvDate,
      @NonNull SparTextView tvDescription, @NonNull SparTextView tvTitle) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.llContent = llContent;
    this.tvDate = tvDate;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatedItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A lookup that returns null breaks out of this labeled block, skips the return and reaches
    // the throw below with id still set to the view that failed.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after the delete icon
      // has already been found.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.tv_date;
      SparTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_description;
      SparTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DatedItemBinding((LinearLayout) rootView, ivDelete, llContent, tvDate,
          tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

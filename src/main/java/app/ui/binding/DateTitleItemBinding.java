/*
 * Binds a ConstraintLayout row that holds a date text and a title text. bind looks up both
 * children by ID and throws a NullPointerException naming the first one absent. The private
 * constructor only stores the views for direct field access.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class DateTitleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SparTextView tvDate;

  @NonNull
  public final SparTextView tvTitle;

  private DateTitleItemBinding(@NonNull ConstraintLayout root, @NonNull SparTextView tvDate,
      @NonNull SparTextView tvTitle) {
    this.root = root;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Requires rootView to be a ConstraintLayout with descendants _tv_date and _tv_title. A root of
   * another type passes both lookups and then fails at the cast with ClassCastException.
   */
  @NonNull
  public static DateTitleItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id._tv_date;
      SparTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id._tv_title;
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DateTitleItemBinding((ConstraintLayout) rootView, tvDate, tvTitle);
    }
    // Reached only through a break; id then holds whichever of the two IDs was not found, _tv_date
    // being checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

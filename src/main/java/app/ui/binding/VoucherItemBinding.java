/*
 * Holds references to an ImageView, a Guideline and six SparTextViews inside a ConstraintLayout
 * root. bind is the only entry point: it takes a root inflated elsewhere and resolves the eight
 * children by id in field order. It then returns the holder, or throws NullPointerException naming
 * the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class VoucherItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoImage;

  /**
   * usedLabel and tvUsed come from different ids, _tv_used_label and tv_used, and are separate
   * views.
   */
  @NonNull
  public final SparTextView usedLabel;

  /**
   * A Guideline is a ConstraintLayout helper view. It must still be present under guideline, or
   * bind fails as it would for any other child.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SparTextView tvAmount;

  @NonNull
  public final SparTextView tvDate;

  @NonNull
  public final SparTextView tvTitle;

  @NonNull
  public final SparTextView tvUntil;

  @NonNull
  public final SparTextView tvUsed;

  /**
   * The constructor is private, so only bind creates instances, after all eight lookups have
   * succeeded.
   */
  private VoucherItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logoImage,
      @NonNull SparTextView usedLabel, @NonNull Guideline guideline,
      @NonNull SparTextView tvAmount, @NonNull SparTextView tvDate, @NonNull SparTextView tvTitle,
      @NonNull SparTextView tvUntil, @NonNull SparTextView tvUsed) {
    this.rootView = rootView;
    this.logoImage = logoImage;
    this.usedLabel = usedLabel;
    this.guideline = guideline;
    this.tvAmount = tvAmount;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
    this.tvUntil = tvUntil;
    this.tvUsed = tvUsed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Lookups run in field order. If tv_date is missing while the first four views are present, id
    // is left at R.id.tv_date, so that name appears in the message.
    missingId: {
      id = R.id._iv_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id._tv_used_label;
      SparTextView usedLabel = ViewBindings.findChildViewById(rootView, id);
      if (usedLabel == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      SparTextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_date;
      SparTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_until;
      SparTextView tvUntil = ViewBindings.findChildViewById(rootView, id);
      if (tvUntil == null) {
        break missingId;
      }

      id = R.id.tv_used;
      SparTextView tvUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvUsed == null) {
        break missingId;
      }

      return new VoucherItemBinding((ConstraintLayout) rootView, logoImage, usedLabel, guideline,
          tvAmount, tvDate, tvTitle, tvUntil, tvUsed);
    }
    // getResourceName expands the numeric id to its full package:type/entry name, so the message
    // reads "Missing required view with ID:" followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of a coupon card layout. bind finds the arrow, favorite, date, price, savings
 * and title views under a root that must be a CardView. The root is exposed both as getRoot() and
 * as the public card field. A missing child stops bind with a NullPointerException that names the
 * id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class CouponItemBinding3 implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgArrow;

  @NonNull
  public final ImageView ivFavorite;

  /**
   * The same object as rootView, not a separate child. Changes made through card affect the root.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final SparTextView tvDate;

  @NonNull
  public final SparTextView tvPrice;

  @NonNull
  public final SparTextView tvSavings;

  @NonNull
  public final SparTextView tvTitle;

  private CouponItemBinding3(@NonNull CardView rootView, @NonNull ImageView imgArrow,
      @NonNull ImageView ivFavorite, @NonNull CardView card, @NonNull SparTextView tvDate,
      @NonNull SparTextView tvPrice, @NonNull SparTextView tvSavings,
      @NonNull SparTextView tvTitle) {
    this.rootView = rootView;
    this.imgArrow = imgArrow;
    this.ivFavorite = ivFavorite;
    this.card = card;
    this.tvDate = tvDate;
    this.tvPrice = tvPrice;
    this.tvSavings = tvSavings;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order arrow, favorite, date, price, savings, title, and the first missing
   * one is reported. Because card is the root itself, it can never be the id that is reported
   * missing.
   */
  @NonNull
  public static CouponItemBinding3 bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.img_arrow;
      ImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgArrow == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      // This cast runs before the later lookups. A root that is not a CardView therefore throws
      // ClassCastException even when tv_date or a later child is missing.
      CardView card = (CardView) rootView;

      id = R.id.tv_date;
      SparTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_price;
      SparTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_savings;
      SparTextView tvSavings = ViewBindings.findChildViewById(rootView, id);
      if (tvSavings == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and card are passed as the same CardView, so getRoot() and card return one
      // object.
      return new CouponItemBinding3((CardView) rootView, imgArrow, ivFavorite, card, tvDate, tvPrice,
          tvSavings, tvTitle);
    }
    // id holds the id of the failing lookup. For example, if img_arrow, iv_favorite and tv_date
    // resolve but tv_price does not, the message names tv_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

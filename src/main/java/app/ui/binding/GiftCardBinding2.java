/*
 * Binds a gift card layout whose root can be any View, because the root is stored and returned
 * without a cast. bind resolves eight descendants in a fixed order and passes them to the private
 * constructor: bar code and QR containers, the card container, a logo, a BarCodeImageView for the
 * code, and text views for a label, a QR overlay and a serial. A null from any lookup stops the
 * sequence and becomes a NullPointerException whose message carries the resource name of the id
 * that failed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.barcodescanner.BarCodeImageView;
import plus.spar.si.ui.controls.RatioFrameLayout;
import plus.spar.si.ui.controls.SparTextView;

public final class GiftCardBinding2 implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RatioFrameLayout barCodeContainer;

  @NonNull
  public final FrameLayout giftCardContainer;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final BarCodeImageView ivQr;

  @NonNull
  public final FrameLayout qrCodeContainer;

  @NonNull
  public final SparTextView tvGiftCardLabel;

  @NonNull
  public final SparTextView tvQrOverlay;

  @NonNull
  public final SparTextView tvSerial;

  private GiftCardBinding2(@NonNull View rootView, @NonNull RatioFrameLayout barCodeContainer,
      @NonNull FrameLayout giftCardContainer, @NonNull ImageView ivLogo,
      @NonNull BarCodeImageView ivQr, @NonNull FrameLayout qrCodeContainer,
      @NonNull SparTextView tvGiftCardLabel, @NonNull SparTextView tvQrOverlay,
      @NonNull SparTextView tvSerial) {
    this.rootView = rootView;
    this.barCodeContainer = barCodeContainer;
    this.giftCardContainer = giftCardContainer;
    this.ivLogo = ivLogo;
    this.ivQr = ivQr;
    this.qrCodeContainer = qrCodeContainer;
    this.tvGiftCardLabel = tvGiftCardLabel;
    this.tvQrOverlay = tvQrOverlay;
    this.tvSerial = tvSerial;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftCardBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // One throw site serves all eight lookups. Each null check breaks here, and id, reassigned
    // just before every lookup, still names the view that failed.
    missingId: {
      id = R.id.containerBarCode;
      RatioFrameLayout barCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (barCodeContainer == null) {
        break missingId;
      }

      id = R.id.container_my_spar_gift_card;
      FrameLayout giftCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftCardContainer == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // findChildViewById returns a generic type that is cast at this assignment, so a view of
      // another type under iv_qr throws ClassCastException instead of the missing-view error.
      id = R.id.iv_qr;
      BarCodeImageView ivQr = ViewBindings.findChildViewById(rootView, id);
      if (ivQr == null) {
        break missingId;
      }

      id = R.id.qr_code_container;
      FrameLayout qrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeContainer == null) {
        break missingId;
      }

      id = R.id.tv_gift_card_label;
      SparTextView tvGiftCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCardLabel == null) {
        break missingId;
      }

      id = R.id.tv_qr_overlay;
      SparTextView tvQrOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tvQrOverlay == null) {
        break missingId;
      }

      id = R.id.tv_serial;
      SparTextView tvSerial = ViewBindings.findChildViewById(rootView, id);
      if (tvSerial == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so every public field of the binding is
      // non-null, as the annotations on the fields state.
      return new GiftCardBinding2(rootView, barCodeContainer, giftCardContainer, ivLogo, ivQr,
          qrCodeContainer, tvGiftCardLabel, tvQrOverlay, tvSerial);
    }
    // getResourceName returns the name in package:type/entry form, so a missing tv_serial gives a
    // message ending in id/tv_serial.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

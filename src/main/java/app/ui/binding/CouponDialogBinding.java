/*
 * Binds the coupon dialog layout, fragment_coupon_dialog, to typed references for its barcode and
 * QR code images, their containers, a barrier, a colour background and its text views. inflate
 * builds the layout from a LayoutInflater and hands the new root to bind. bind checks fifteen
 * children in a fixed order and casts the root itself. The first absent child stops binding with a
 * NullPointerException naming its resource, so a returned binding has every field set. Several
 * public fields are named differently from the layout ids they come from, and the constructor maps
 * each one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.barcodescanner.BarCodeImageView;
import plus.spar.si.ui.controls.SparTextView;

public final class CouponDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView barcodeContainer;

  @NonNull
  public final SparTextView couponDetailsButton;

  /**
   * A constraint-layout Barrier positions other views rather than showing content, yet it is still
   * required, so a layout without code_barrier fails to bind.
   */
  @NonNull
  public final Barrier codeBarrier;

  @NonNull
  public final FrameLayout colorBackground;

  /**
   * Same object as rootView: bind sets it from the cast root and passes it in as
   * dialogRelativeLayout.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final MaterialCardView dialogRootLayout;

  /**
   * Both code images share the BarCodeImageView type; barCodeView comes from iv_bar_code and
   * qrCodeView from iv_qr_code, so swapping those ids in the layout would swap these fields
   * without any error.
   */
  @NonNull
  public final BarCodeImageView barCodeView;

  @NonNull
  public final BarCodeImageView qrCodeView;

  @NonNull
  public final MaterialCardView qrCodeContainer;

  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final SparTextView barPreviewText;

  @NonNull
  public final SparTextView barcodeText;

  @NonNull
  public final SparTextView couponInstructionsText;

  @NonNull
  public final SparTextView couponTitleText;

  @NonNull
  public final SparTextView lastUsedText;

  @NonNull
  public final SparTextView qrPreviewText;

  /**
   * Parameters follow the layout id names and are stored under the public field names, for example
   * colorBg becomes colorBackground and ivQrCode becomes qrCodeView. The order must match the call
   * in bind, since most parameters share a type and a mix-up would still compile.
   */
  private CouponDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView barcodeContainer, @NonNull SparTextView btnCouponDetails,
      @NonNull Barrier codeBarrier, @NonNull FrameLayout colorBg,
      @NonNull ConstraintLayout dialogRelativeLayout, @NonNull MaterialCardView dialogRootLayout,
      @NonNull BarCodeImageView ivBarCode, @NonNull BarCodeImageView ivQrCode,
      @NonNull MaterialCardView qrCodeContentContainer, @NonNull ConstraintLayout titleContainer,
      @NonNull SparTextView tvBarPreview, @NonNull SparTextView tvBarcode,
      @NonNull SparTextView tvCouponInstructions, @NonNull SparTextView tvCouponTitle,
      @NonNull SparTextView tvLastUsed, @NonNull SparTextView tvQrPreview) {
    this.rootView = rootView;
    this.barcodeContainer = barcodeContainer;
    this.couponDetailsButton = btnCouponDetails;
    this.codeBarrier = codeBarrier;
    this.colorBackground = colorBg;
    this.rootContainer = dialogRelativeLayout;
    this.dialogRootLayout = dialogRootLayout;
    this.barCodeView = ivBarCode;
    this.qrCodeView = ivQrCode;
    this.qrCodeContainer = qrCodeContentContainer;
    this.titleContainer = titleContainer;
    this.barPreviewText = tvBarPreview;
    this.barcodeText = tvBarcode;
    this.couponInstructionsText = tvCouponInstructions;
    this.couponTitleText = tvCouponTitle;
    this.lastUsedText = tvLastUsed;
    this.qrPreviewText = tvQrPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so its layout parameters can be applied, while attachToRoot stays false
    // so the new root is returned instead of the parent; any attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_coupon_dialog, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws NullPointerException
    // despite the @Nullable parameter.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CouponDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    // Each lookup sets id before searching, so after a break id still names the failing child.
    missingId: {
      id = R.id.barcode_container;
      MaterialCardView barcodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (barcodeContainer == null) {
        break missingId;
      }

      id = R.id.btn_coupon_details;
      SparTextView btnCouponDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnCouponDetails == null) {
        break missingId;
      }

      id = R.id.code_barrier;
      Barrier codeBarrier = ViewBindings.findChildViewById(rootView, id);
      if (codeBarrier == null) {
        break missingId;
      }

      id = R.id.color_bg;
      FrameLayout colorBg = ViewBindings.findChildViewById(rootView, id);
      if (colorBg == null) {
        break missingId;
      }

      // A cast of the root, not a lookup, supplies rootContainer; a root that is not a
      // ConstraintLayout throws ClassCastException here, after the first four children have been
      // found.
      ConstraintLayout dialogRelativeLayout = (ConstraintLayout) rootView;

      id = R.id.dialog_root_layout;
      MaterialCardView dialogRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogRootLayout == null) {
        break missingId;
      }

      id = R.id.iv_bar_code;
      BarCodeImageView ivBarCode = ViewBindings.findChildViewById(rootView, id);
      if (ivBarCode == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      BarCodeImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.qr_code_container;
      MaterialCardView qrCodeContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeContentContainer == null) {
        break missingId;
      }

      id = R.id.title_container;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_bar_preview;
      SparTextView tvBarPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvBarPreview == null) {
        break missingId;
      }

      id = R.id.tv_barcode;
      SparTextView tvBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcode == null) {
        break missingId;
      }

      id = R.id.tv_coupon_instructions;
      SparTextView tvCouponInstructions = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponInstructions == null) {
        break missingId;
      }

      id = R.id.tv_coupon_title;
      SparTextView tvCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTitle == null) {
        break missingId;
      }

      id = R.id.tv_last_used;
      SparTextView tvLastUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvLastUsed == null) {
        break missingId;
      }

      id = R.id.tv_qr_preview;
      SparTextView tvQrPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvQrPreview == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's order; several share SparTextView or
      // MaterialCardView, so a misordering compiles but binds the wrong views.
      return new CouponDialogBinding((ConstraintLayout) rootView, barcodeContainer, btnCouponDetails, codeBarrier, colorBg, dialogRelativeLayout, dialogRootLayout, ivBarCode, ivQrCode, qrCodeContentContainer, titleContainer, tvBarPreview, tvBarcode, tvCouponInstructions, tvCouponTitle, tvLastUsed, tvQrPreview);
    }
    // id here is the last one tried, for example R.id.tv_last_used when only that view is missing
    // from the inflated layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the coupon details screen, whose root is a scroll view
 * that also fills the scrollView field. inflate creates the layout from
 * fragment_coupon_item_details and hands its root to bind, and bind can also be called directly on
 * a root inflated elsewhere. bind resolves fifteen children by id in a fixed order. It either
 * returns a binding built from all of them or throws on the first one it cannot find, so no
 * partially filled binding is ever returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.barcodescanner.BarCodeImageView;
import plus.spar.si.ui.controls.MaxFrameLayout;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparLinkTextView;
import plus.spar.si.ui.controls.SparScrollView;
import plus.spar.si.ui.controls.SparTextView;

public final class CouponItemDetailsBinding implements ViewBinding {
  /**
   * Same object as scrollView, kept here so getRoot can return it typed as the scroll view.
   */
  @NonNull
  private final SparScrollView rootView;

  @NonNull
  public final LinearLayout btnAdd;

  @NonNull
  public final ImageView btnAddIv;

  @NonNull
  public final SparTextView btnAddText;

  @NonNull
  public final ConstraintLayout buttonsLayout;

  @NonNull
  public final MaxFrameLayout codeContainer;

  @NonNull
  public final LinearLayout containerContent;

  @NonNull
  public final NetworkImageView imgCouponHeader;

  @NonNull
  public final NetworkImageView imgCouponHeaderBig;

  @NonNull
  public final BarCodeImageView ivBarCode;

  /**
   * Not looked up by id: bind assigns the root itself here, so this field and getRoot return the
   * same view.
   */
  @NonNull
  public final SparScrollView scrollView;

  @NonNull
  public final SparTextView tvBarCode;

  @NonNull
  public final SparTextView tvContent;

  @NonNull
  public final SparLinkTextView tvFullscreenBarcodeInstruction;

  @NonNull
  public final View tvFullscreenBarcodeInstructionSpacer;

  @NonNull
  public final SparTextView tvTitle;

  @NonNull
  public final ConstraintLayout whiteContainer;

  private CouponItemDetailsBinding(@NonNull SparScrollView rootView, @NonNull LinearLayout btnAdd,
      @NonNull ImageView btnAddIv, @NonNull SparTextView btnAddText,
      @NonNull ConstraintLayout buttonsLayout, @NonNull MaxFrameLayout codeContainer,
      @NonNull LinearLayout containerContent, @NonNull NetworkImageView imgCouponHeader,
      @NonNull NetworkImageView imgCouponHeaderBig, @NonNull BarCodeImageView ivBarCode,
      @NonNull SparScrollView scrollView, @NonNull SparTextView tvBarCode,
      @NonNull SparTextView tvContent, @NonNull SparLinkTextView tvFullscreenBarcodeInstruction,
      @NonNull View tvFullscreenBarcodeInstructionSpacer, @NonNull SparTextView tvTitle,
      @NonNull ConstraintLayout whiteContainer) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.btnAddIv = btnAddIv;
    this.btnAddText = btnAddText;
    this.buttonsLayout = buttonsLayout;
    this.codeContainer = codeContainer;
    this.containerContent = containerContent;
    this.imgCouponHeader = imgCouponHeader;
    this.imgCouponHeaderBig = imgCouponHeaderBig;
    this.ivBarCode = ivBarCode;
    this.scrollView = scrollView;
    this.tvBarCode = tvBarCode;
    this.tvContent = tvContent;
    this.tvFullscreenBarcodeInstruction = tvFullscreenBarcodeInstruction;
    this.tvFullscreenBarcodeInstructionSpacer = tvFullscreenBarcodeInstructionSpacer;
    this.tvTitle = tvTitle;
    this.whiteContainer = whiteContainer;
  }

  @Override
  @NonNull
  public SparScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CouponItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false but still given parent, so the root
    // receives layout parameters matching the parent's type without being added. Attaching
    // afterwards in a separate step means bind runs on the same root whichever way the flag is
    // set.
    View root = inflater.inflate(R.layout.fragment_coupon_item_details, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. With false, a null parent is accepted and the root gets no layout parameters from
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Returning bind's result means an inflated layout lacking any expected id throws here instead
    // of yielding a partial binding.
    return bind(root);
  }

  @NonNull
  public static CouponItemDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_add;
      LinearLayout btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_add_iv;
      ImageView btnAddIv = ViewBindings.findChildViewById(rootView, id);
      if (btnAddIv == null) {
        break missingId;
      }

      id = R.id.btn_add_text;
      SparTextView btnAddText = ViewBindings.findChildViewById(rootView, id);
      if (btnAddText == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      ConstraintLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.code_container;
      MaxFrameLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.container_content;
      LinearLayout containerContent = ViewBindings.findChildViewById(rootView, id);
      if (containerContent == null) {
        break missingId;
      }

      id = R.id.img_coupon_header;
      NetworkImageView imgCouponHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgCouponHeader == null) {
        break missingId;
      }

      id = R.id.img_coupon_header_big;
      NetworkImageView imgCouponHeaderBig = ViewBindings.findChildViewById(rootView, id);
      if (imgCouponHeaderBig == null) {
        break missingId;
      }

      id = R.id.iv_bar_code;
      BarCodeImageView ivBarCode = ViewBindings.findChildViewById(rootView, id);
      if (ivBarCode == null) {
        break missingId;
      }

      // The cast sits in the middle of the lookups. A root of the wrong type throws
      // ClassCastException only if the first nine children were found, and a missing child among
      // those nine is reported instead.
      SparScrollView scrollView = (SparScrollView) rootView;

      id = R.id.tv_bar_code;
      SparTextView tvBarCode = ViewBindings.findChildViewById(rootView, id);
      if (tvBarCode == null) {
        break missingId;
      }

      id = R.id.tv_content;
      SparTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_fullscreen_barcode_instruction;
      SparLinkTextView tvFullscreenBarcodeInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvFullscreenBarcodeInstruction == null) {
        break missingId;
      }

      id = R.id.tv_fullscreen_barcode_instruction_spacer;
      View tvFullscreenBarcodeInstructionSpacer = ViewBindings.findChildViewById(rootView, id);
      if (tvFullscreenBarcodeInstructionSpacer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.white_container;
      ConstraintLayout whiteContainer = ViewBindings.findChildViewById(rootView, id);
      if (whiteContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as scrollView.
      return new CouponItemDetailsBinding((SparScrollView) rootView, btnAdd, btnAddIv, btnAddText,
          buttonsLayout, codeContainer, containerContent, imgCouponHeader, imgCouponHeaderBig,
          ivBarCode, scrollView, tvBarCode, tvContent, tvFullscreenBarcodeInstruction,
          tvFullscreenBarcodeInstructionSpacer, tvTitle, whiteContainer);
    }
    // Reached only through a break, with id holding the last id assigned. Example: if btn_add and
    // btn_add_iv exist but btn_add_text does not, id is R.id.btn_add_text and the message ends
    // with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

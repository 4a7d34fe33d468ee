/*
 * Binds a loyalty card layout with a plain View root, collecting seventeen descendant views. These
 * are containers for the card, bar code, QR code and the blur and copy buttons; the two button
 * icons; a logo; a BarCodeImageView for the code; two LinearLayout info rows; and six text views.
 * bind looks them up one at a time in a fixed order and assigns id before each lookup, so the
 * first null can be reported by resource name. The binding is created only once every lookup has
 * succeeded.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.barcodescanner.BarCodeImageView;
import plus.spar.si.ui.controls.RatioFrameLayout;
import plus.spar.si.ui.controls.SparTextView;

public final class LoyaltyCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout blurButtonContainer;

  @NonNull
  public final RatioFrameLayout barCodeContainer;

  @NonNull
  public final FrameLayout containerLoyaltyCard;

  @NonNull
  public final FrameLayout copyButtonContainer;

  @NonNull
  public final ImageView ivBlurButton;

  @NonNull
  public final ImageView ivCopyButton;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final BarCodeImageView ivQrCode;

  @NonNull
  public final FrameLayout qrCodeContainer;

  @NonNull
  public final LinearLayout sscPoints2;

  @NonNull
  public final SparTextView tvBalanceLabel;

  @NonNull
  public final SparTextView tvCodeOverlay;

  @NonNull
  public final SparTextView tvSscGuest;

  @NonNull
  public final SparTextView tvSscName;

  @NonNull
  public final SparTextView tvSscNumber;

  @NonNull
  public final SparTextView tvSscPoints;

  @NonNull
  public final LinearLayout userInfo;

  /**
   * Only bind calls this private constructor, after every argument has been found non-null. It
   * keeps the references it is given, so the fields point at the live views in the bound tree.
   */
  private LoyaltyCardBinding(@NonNull View rootView,
      @NonNull FrameLayout blurButtonContainer, @NonNull RatioFrameLayout barCodeContainer,
      @NonNull FrameLayout containerLoyaltyCard, @NonNull FrameLayout copyButtonContainer,
      @NonNull ImageView ivBlurButton, @NonNull ImageView ivCopyButton, @NonNull ImageView ivLogo,
      @NonNull BarCodeImageView ivQrCode, @NonNull FrameLayout qrCodeContainer,
      @NonNull LinearLayout sscPoints2, @NonNull SparTextView tvBalanceLabel,
      @NonNull SparTextView tvCodeOverlay, @NonNull SparTextView tvSscGuest,
      @NonNull SparTextView tvSscName, @NonNull SparTextView tvSscNumber,
      @NonNull SparTextView tvSscPoints, @NonNull LinearLayout userInfo) {
    this.rootView = rootView;
    this.blurButtonContainer = blurButtonContainer;
    this.barCodeContainer = barCodeContainer;
    this.containerLoyaltyCard = containerLoyaltyCard;
    this.copyButtonContainer = copyButtonContainer;
    this.ivBlurButton = ivBlurButton;
    this.ivCopyButton = ivCopyButton;
    this.ivLogo = ivLogo;
    this.ivQrCode = ivQrCode;
    this.qrCodeContainer = qrCodeContainer;
    this.sscPoints2 = sscPoints2;
    this.tvBalanceLabel = tvBalanceLabel;
    this.tvCodeOverlay = tvCodeOverlay;
    this.tvSscGuest = tvSscGuest;
    this.tvSscName = tvSscName;
    this.tvSscNumber = tvSscNumber;
    this.tvSscPoints = tvSscPoints;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoyaltyCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Worked case: if the layout lacks copy_button_container, the first three lookups succeed and
    // the fourth breaks out with id equal to R.id.copy_button_container. The remaining thirteen
    // views are never searched.
    missingId: {
      id = R.id.blur_button_container;
      FrameLayout blurButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (blurButtonContainer == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root it is given. The same id constant is also
      // used by the gift card binding, and each binding resolves it only within its own root.
      id = R.id.containerBarCode;
      RatioFrameLayout barCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (barCodeContainer == null) {
        break missingId;
      }

      id = R.id.container_loyalty_card;
      FrameLayout containerLoyaltyCard = ViewBindings.findChildViewById(rootView, id);
      if (containerLoyaltyCard == null) {
        break missingId;
      }

      id = R.id.copy_button_container;
      FrameLayout copyButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (copyButtonContainer == null) {
        break missingId;
      }

      id = R.id.iv_blur_button;
      ImageView ivBlurButton = ViewBindings.findChildViewById(rootView, id);
      if (ivBlurButton == null) {
        break missingId;
      }

      id = R.id.iv_copy_button;
      ImageView ivCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyButton == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // The cast to BarCodeImageView happens at this assignment. A differently typed view under
      // iv_qr_code throws ClassCastException rather than producing the missing-view message.
      id = R.id.iv_qr_code;
      BarCodeImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.qr_code_container;
      FrameLayout qrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeContainer == null) {
        break missingId;
      }

      // This id feeds the sscPoints2 field and must be a LinearLayout. The text view tvSscPoints
      // is looked up separately under tv_ssc_points, and swapping the two would break the casts.
      id = R.id.ssc_points;
      LinearLayout sscPoints2 = ViewBindings.findChildViewById(rootView, id);
      if (sscPoints2 == null) {
        break missingId;
      }

      id = R.id.tv_balance_label;
      SparTextView tvBalanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_code_overlay;
      SparTextView tvCodeOverlay = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeOverlay == null) {
        break missingId;
      }

      id = R.id.tv_ssc_guest;
      SparTextView tvSscGuest = ViewBindings.findChildViewById(rootView, id);
      if (tvSscGuest == null) {
        break missingId;
      }

      id = R.id.tv_ssc_name;
      SparTextView tvSscName = ViewBindings.findChildViewById(rootView, id);
      if (tvSscName == null) {
        break missingId;
      }

      id = R.id.tv_ssc_number;
      SparTextView tvSscNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvSscNumber == null) {
        break missingId;
      }

      id = R.id.tv_ssc_points;
      SparTextView tvSscPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvSscPoints == null) {
        break missingId;
      }

      id = R.id.user_info;
      LinearLayout userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      // No cast of rootView is needed because the root field and getRoot() are typed as plain
      // View.
      return new LoyaltyCardBinding(rootView, blurButtonContainer, barCodeContainer,
          containerLoyaltyCard, copyButtonContainer, ivBlurButton, ivCopyButton, ivLogo, ivQrCode,
          qrCodeContainer, sscPoints2, tvBalanceLabel, tvCodeOverlay, tvSscGuest, tvSscName,
          tvSscNumber, tvSscPoints, userInfo);
    }
    // id holds the lookup that returned null, because each successful lookup is followed by a new
    // assignment before the next search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a coupons card under a FrameLayout root with seven required children. They are a blur
 * button container and its image, a log-out text, a logo, a points row with its value text, and a
 * balance label. inflate creates the layout and calls bind, and bind searches for the children in
 * order and stops at the first failure. The resulting fields are fixed for the life of the
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class SsCouponsCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout blurButtonContainer;

  @NonNull
  public final SparTextView btnLogOut;

  @NonNull
  public final ImageView blurButtonImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout sscPoints;

  @NonNull
  public final SparTextView balanceLabel;

  @NonNull
  public final SparTextView sscPointsText;

  private SsCouponsCardBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout blurButtonContainer, @NonNull SparTextView btnLogOut,
      @NonNull ImageView blurButtonImage, @NonNull ImageView logoImage,
      @NonNull LinearLayout sscPoints, @NonNull SparTextView balanceLabel,
      @NonNull SparTextView sscPointsText) {
    this.rootView = rootView;
    this.blurButtonContainer = blurButtonContainer;
    this.btnLogOut = btnLogOut;
    this.blurButtonImage = blurButtonImage;
    this.logoImage = logoImage;
    this.sscPoints = sscPoints;
    this.balanceLabel = balanceLabel;
    this.sscPointsText = sscPointsText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsCouponsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false gives the card's own root, which bind casts to
    // FrameLayout. When attachToParent is true, parent must be non-null because addView is called
    // on it.
    View root = inflater.inflate(R.layout.my_spar_ss_coupons_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsCouponsCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // There are seven searches in order. The id is updated before each one, so the exception
    // always names the first view that is absent, even if later ones are missing too.
    missingId: {
      id = R.id.blur_button_container;
      // A view found under this id that is not a FrameLayout fails the generic cast on assignment
      // with a ClassCastException, not the missing-view error.
      FrameLayout blurButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (blurButtonContainer == null) {
        break missingId;
      }

      id = R.id.btn_log_out;
      SparTextView btnLogOut = ViewBindings.findChildViewById(rootView, id);
      if (btnLogOut == null) {
        break missingId;
      }

      id = R.id.iv_blur_button;
      ImageView blurButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (blurButtonImage == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.ssc_points;
      // sscPoints is a LinearLayout container, and the text view tv_ssc_points is searched for
      // separately two steps later. The two are distinct views.
      LinearLayout sscPoints = ViewBindings.findChildViewById(rootView, id);
      if (sscPoints == null) {
        break missingId;
      }

      id = R.id.tv_balance_label;
      SparTextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      id = R.id.tv_ssc_points;
      SparTextView sscPointsText = ViewBindings.findChildViewById(rootView, id);
      if (sscPointsText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all seven children have been found, so a
      // missing child is always reported before a wrong root type.
      return new SsCouponsCardBinding((FrameLayout) rootView, blurButtonContainer, btnLogOut,
          blurButtonImage, logoImage, sscPoints, balanceLabel, sscPointsText);
    }
    // If every view is missing, the message still names only blur_button_container, because that
    // search runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

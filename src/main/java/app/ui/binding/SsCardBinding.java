/*
 * Binds a card layout under a FrameLayout root that holds a log-out text button, a logo image and
 * a title. inflate builds the layout and hands it to bind. bind finds the three children in that
 * order and casts the root last. Only a complete set reaches the constructor, so every public
 * field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public final class SsCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SparTextView btnLogOut;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final SparTextView titleText;

  private SsCardBinding(@NonNull FrameLayout rootView, @NonNull SparTextView btnLogOut,
      @NonNull ImageView logoImage, @NonNull SparTextView titleText) {
    this.rootView = rootView;
    this.btnLogOut = btnLogOut;
    this.logoImage = logoImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate returns the card's own root because attach is false. A true attachToParent then adds
    // it to parent, which must not be null.
    View root = inflater.inflate(R.layout.my_spar_ss_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // The order of the searches (log-out, logo, title) decides which id is reported when several
    // are absent. For example, if both the logo and the title are missing, only iv_logo is named.
    missingId: {
      id = R.id.btn_log_out;
      SparTextView btnLogOut = ViewBindings.findChildViewById(rootView, id);
      if (btnLogOut == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all three children have been found.
      return new SsCardBinding((FrameLayout) rootView, btnLogOut, logoImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

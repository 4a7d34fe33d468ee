/*
 * Binds a form held in a SparScrollView root that contains a SparButton and two SparEditText
 * fields. inflate creates the view tree from its layout resource and passes the root to bind. bind
 * resolves each child by id and returns the holder, or throws NullPointerException naming the
 * first id not found. Callers then read the public fields, and nothing is looked up again later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.SparScrollView;

public final class NfcCardDownloadBinding implements ViewBinding {
  @NonNull
  private final SparScrollView rootView;

  @NonNull
  public final SparButton btnDownloadCard;

  @NonNull
  public final SparEditText etEmail;

  @NonNull
  public final SparEditText etOtp;

  private NfcCardDownloadBinding(@NonNull SparScrollView rootView,
      @NonNull SparButton btnDownloadCard, @NonNull SparEditText etEmail,
      @NonNull SparEditText etOtp) {
    this.rootView = rootView;
    this.btnDownloadCard = btnDownloadCard;
    this.etEmail = etEmail;
    this.etOtp = etOtp;
  }

  @Override
  @NonNull
  public SparScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NfcCardDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build matching layout params; the view is not
    // attached here. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_my_spar_nfc_card_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NfcCardDownloadBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // The checks run in the order btn_download_card, et_email, et_otp. If only et_otp is absent,
    // the first two lookups succeed and the message names et_otp.
    missingId: {
      id = R.id.btn_download_card;
      SparButton btnDownloadCard = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadCard == null) {
        break missingId;
      }

      id = R.id.et_email;
      SparEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_otp;
      SparEditText etOtp = ViewBindings.findChildViewById(rootView, id);
      if (etOtp == null) {
        break missingId;
      }

      return new NfcCardDownloadBinding((SparScrollView) rootView, btnDownloadCard, etEmail,
          etOtp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

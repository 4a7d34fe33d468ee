/*
 * Binds the QR variant of the gift card details screen: a SparScrollView root holding a barcode
 * image, a card number text and a PIN text, with no barcode frame. inflate creates the layout and
 * calls bind. bind looks up the three children by ID in order and throws a NullPointerException
 * naming the first absent one; otherwise the constructor stores them, and scroll equals the root.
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

import plus.spar.si.ui.barcodescanner.BarCodeImageView;
import plus.spar.si.ui.controls.SparScrollView;
import plus.spar.si.ui.controls.SparTextView;

public final class GiftCardQrDetailsBinding implements ViewBinding {
  @NonNull
  private final SparScrollView root;

  @NonNull
  public final BarCodeImageView barCode;

  @NonNull
  public final SparTextView tvCardNumber;

  @NonNull
  public final SparTextView tvPin;

  @NonNull
  public final SparScrollView scroll;

  private GiftCardQrDetailsBinding(@NonNull SparScrollView rootView,
      @NonNull BarCodeImageView barCode, @NonNull SparTextView tvCardNumber,
      @NonNull SparTextView tvPin, @NonNull SparScrollView scroll) {
    this.root = rootView;
    this.barCode = barCode;
    this.tvCardNumber = tvCardNumber;
    this.tvPin = tvPin;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public SparScrollView getRoot() {
    return root;
  }

  /**
   * parent only supplies layout params to the inflater; the view is attached below when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static GiftCardQrDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_spar_gift_card_details_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftCardQrDetailsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // The three IDs match ones looked up by the other gift card details binding, so either
      // layout's views are found under the same names.
      id = R.id._iv_bar_code;
      BarCodeImageView barCode = ViewBindings.findChildViewById(rootView, id);
      if (barCode == null) {
        break missingId;
      }

      id = R.id._tv_card_number;
      SparTextView tvCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvCardNumber == null) {
        break missingId;
      }

      id = R.id._tv_pin;
      SparTextView tvPin = ViewBindings.findChildViewById(rootView, id);
      if (tvPin == null) {
        break missingId;
      }

      // Cast of the root itself; a root that is not a SparScrollView throws ClassCastException
      // here after all three lookups succeed.
      SparScrollView scroll = (SparScrollView) rootView;

      return new GiftCardQrDetailsBinding((SparScrollView) rootView, barCode, tvCardNumber, tvPin,
          scroll);
    }
    // Runs only after a break, so id names the child that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

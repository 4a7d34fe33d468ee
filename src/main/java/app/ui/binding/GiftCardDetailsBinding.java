/*
 * Binds the gift card details screen, whose root is a SparScrollView holding a barcode image, the
 * frame around it, and the card number and PIN texts. inflate builds the layout and hands it to
 * bind. bind finds each child by ID in field order and throws a NullPointerException naming the
 * first one missing; otherwise the constructor stores the views. Callers read the public fields,
 * and getRoot and scroll give the same scroll view.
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
import plus.spar.si.ui.controls.MaxFrameLayout;
import plus.spar.si.ui.controls.SparScrollView;
import plus.spar.si.ui.controls.SparTextView;

public final class GiftCardDetailsBinding implements ViewBinding {
  @NonNull
  private final SparScrollView root;

  @NonNull
  public final BarCodeImageView barCode;

  @NonNull
  public final MaxFrameLayout barCodeFrame;

  @NonNull
  public final SparTextView cardNumber;

  @NonNull
  public final SparTextView pin;

  /**
   * Same object as the private root, since bind passes rootView for both.
   */
  @NonNull
  public final SparScrollView scroll;

  private GiftCardDetailsBinding(@NonNull SparScrollView rootView, @NonNull BarCodeImageView barCode,
      @NonNull MaxFrameLayout barCodeFrame, @NonNull SparTextView cardNumber,
      @NonNull SparTextView pin, @NonNull SparScrollView scroll) {
    this.root = rootView;
    this.barCode = barCode;
    this.barCodeFrame = barCodeFrame;
    this.cardNumber = cardNumber;
    this.pin = pin;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public SparScrollView getRoot() {
    return root;
  }

  /**
   * Passing parent with attachToRoot false lets the inflater build layout params suited to parent
   * without attaching the view. The view is then added by hand only when attachToParent is true,
   * so parent must be non-null in that case or addView throws. With attachToParent false, parent
   * may be null.
   */
  @NonNull
  public static GiftCardDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_spar_gift_card_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftCardDetailsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order; if the layout lacks, say, _tv_card_number, the first two
      // succeed and the report names _tv_card_number while _tv_pin is never checked.
      id = R.id._iv_bar_code;
      BarCodeImageView barCode = ViewBindings.findChildViewById(rootView, id);
      if (barCode == null) {
        break missingId;
      }

      id = R.id._max_frame_layout_bar_code;
      MaxFrameLayout barCodeFrame = ViewBindings.findChildViewById(rootView, id);
      if (barCodeFrame == null) {
        break missingId;
      }

      id = R.id._tv_card_number;
      SparTextView cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id._tv_pin;
      SparTextView pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      // A cast rather than a lookup, so the root itself fills scroll. A root of another type fails
      // here with ClassCastException, not with the missing-view message.
      SparScrollView scroll = (SparScrollView) rootView;

      return new GiftCardDetailsBinding((SparScrollView) rootView, barCode, barCodeFrame,
          cardNumber, pin, scroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the gift card entry layout. inflate builds the layout and
 * passes its top view to bind, which looks up each required child in a fixed order. The first
 * child not found stops construction with an exception that names it. The root scroll view is
 * exposed twice, as getRoot() and as contentScroll.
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
import plus.spar.si.ui.controls.SparTextView;

public final class AddGiftCardBinding implements ViewBinding {
  @NonNull
  private final SparScrollView rootView;

  @NonNull
  public final SparButton addButton;

  @NonNull
  public final SparButton scanButton;

  @NonNull
  public final SparEditText cardNumberInput;

  @NonNull
  public final SparEditText pinInput;

  @NonNull
  public final SparTextView errorText;

  /**
   * Same object as rootView, because bind takes it by casting the root instead of looking it up by
   * id.
   */
  @NonNull
  public final SparScrollView contentScroll;

  private AddGiftCardBinding(@NonNull SparScrollView rootView, @NonNull SparButton addButton,
      @NonNull SparButton scanButton, @NonNull SparEditText cardNumberInput,
      @NonNull SparEditText pinInput, @NonNull SparTextView errorText,
      @NonNull SparScrollView contentScroll) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.scanButton = scanButton;
    this.cardNumberInput = cardNumberInput;
    this.pinInput = pinInput;
    this.errorText = errorText;
    this.contentScroll = contentScroll;
  }

  @Override
  @NonNull
  public SparScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddGiftCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets parent supply layout params, but returns the layout's own top view,
    // which bind needs; attaching, if asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_my_spar_add_gift_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddGiftCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks out of this block to the error path below, so the return inside runs
    // only when every view was found.
    missingId: {
      id = R.id._btn_add;
      SparButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id._btn_scan;
      SparButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id._et_card_number;
      SparEditText cardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (cardNumberInput == null) {
        break missingId;
      }

      id = R.id._et_pin;
      SparEditText pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput == null) {
        break missingId;
      }

      id = R.id._tv_error;
      SparTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches beneath the root but not the root itself, so the
      // root is cast; a root of another type throws ClassCastException here.
      SparScrollView contentScroll = (SparScrollView) rootView;

      return new AddGiftCardBinding((SparScrollView) rootView, addButton, scanButton, cardNumberInput, pinInput, errorText, contentScroll);
    }
    // Turns the numeric id into its resource name, so the message shows, for example, a name
    // ending in id/_et_pin when that field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

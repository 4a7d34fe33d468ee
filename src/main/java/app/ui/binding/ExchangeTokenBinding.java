/*
 * Binds the token exchange screen, a scroll view holding retry and skip buttons, an error image, a
 * frame layout named loader and two text views. inflate builds the layout from
 * fragment_exchange_token and passes its root to bind. bind resolves six children by id in a fixed
 * order and throws on the first absent one. Otherwise it returns a binding exposing all of them,
 * with scrollView being the root itself.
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

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;
import plus.spar.si.ui.controls.SparScrollView;

public final class ExchangeTokenBinding implements ViewBinding {
  @NonNull
  private final SparScrollView rootView;

  @NonNull
  public final SparButton btnRetry;

  @NonNull
  public final SparButton btnSkip;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final FrameLayout loader;

  @NonNull
  public final SparScrollView scrollView;

  @NonNull
  public final SparLinkTextView tvDescription;

  @NonNull
  public final SparLinkTextView tvErrorHelp;

  private ExchangeTokenBinding(@NonNull SparScrollView rootView, @NonNull SparButton btnRetry,
      @NonNull SparButton btnSkip, @NonNull ImageView ivError, @NonNull FrameLayout loader,
      @NonNull SparScrollView scrollView, @NonNull SparLinkTextView tvDescription,
      @NonNull SparLinkTextView tvErrorHelp) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.btnSkip = btnSkip;
    this.ivError = ivError;
    this.loader = loader;
    this.scrollView = scrollView;
    this.tvDescription = tvDescription;
    this.tvErrorHelp = tvErrorHelp;
  }

  @Override
  @NonNull
  public SparScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExchangeTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false gives the root layout parameters from the parent without
    // attaching it. Attachment, if requested, is the explicit addView that follows, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_exchange_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExchangeTokenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_retry;
      SparButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      SparButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.loader;
      FrameLayout loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // Cast after the first four lookups, so a root that is not the scroll view type fails with
      // ClassCastException only when btn_retry, btn_skip, iv_error and loader are all present.
      SparScrollView scrollView = (SparScrollView) rootView;

      id = R.id.tv_description;
      SparLinkTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_error_help;
      SparLinkTextView tvErrorHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorHelp == null) {
        break missingId;
      }

      // The root fills both rootView and scrollView, so those two always refer to one view.
      return new ExchangeTokenBinding((SparScrollView) rootView, btnRetry, btnSkip, ivError, loader,
          scrollView, tvDescription, tvErrorHelp);
    }
    // Example: a layout missing only tv_error_help passes the first five lookups and the cast,
    // then throws with the full resource name of tv_error_help in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

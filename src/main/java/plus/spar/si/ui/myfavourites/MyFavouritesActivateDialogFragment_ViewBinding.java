/*
 * Binds the activation dialog's view fields to the views with matching ids in the source layout,
 * after the base class has bound its own. The positive button also gets a click listener that
 * calls onConfirmClicked. Each lookup is required, so a missing id or a view of the wrong type
 * throws IllegalStateException during binding. unbind undoes this in reverse: it clears the
 * fields, detaches the listener, then lets the base unbind.
 */
package plus.spar.si.ui.myfavourites;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparButtonsLayout;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.dialog.BaseDialogFragment_ViewBinding;

public class MyFavouritesActivateDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private MyFavouritesActivateDialogFragment target;

  /**
   * Kept only so unbind can remove the click listener from it.
   */
  private View positiveButtonView;

  @UiThread
  public MyFavouritesActivateDialogFragment_ViewBinding(final MyFavouritesActivateDialogFragment target,
      View source) {
    // The base binding runs first, so its fields exist before this class adds its own.
    super(target, source);

    this.target = target;

    target.dialogDescription = Utils.findRequiredViewAsType(source, R.id.dialog_description, "field 'dialogDescription'", TextView.class);
    View view;
    // The message names both the field and the click method, so a missing button reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.btn_positive, "field 'btnPositive' and method 'onConfirmClicked'");
    target.btnPositive = Utils.castView(view, R.id.btn_positive, "field 'btnPositive'", SparButton.class);
    positiveButtonView = view;
    // The debouncing listener turns rapid repeat taps into a single onConfirmClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'btnNegative'", SparButton.class);
    target.btnDivider = Utils.findRequiredView(source, R.id.btn_divider, "field 'btnDivider'");
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsLayout'", SparButtonsLayout.class);
    target.containerLoading = Utils.findRequiredViewAsType(source, R.id.container_loading, "field 'containerLoading'", FrameLayout.class);
    target.dialogIcon = Utils.findRequiredViewAsType(source, R.id.dialog_icon, "field 'dialogIcon'", ImageView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", SparTextView.class);
  }

  @Override
  public void unbind() {
    MyFavouritesActivateDialogFragment target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogDescription = null;
    target.btnPositive = null;
    target.btnNegative = null;
    target.btnDivider = null;
    target.buttonsLayout = null;
    target.containerLoading = null;
    target.dialogIcon = null;
    target.dialogTitle = null;

    // Removing the listener drops the view's reference to the fragment.
    positiveButtonView.setOnClickListener(null);
    positiveButtonView = null;

    // Base bindings are cleared last, reversing the order used in the constructor.
    super.unbind();
  }
}

/*
 * A horizontal bar that shows how many promotion items are selected, as text and as a progress
 * bar, next to an action button. Call bindPromo before updateCounter. bindPromo stores the
 * counting flag and the up-to-selection flag, and updateCounter reads both to choose the counter
 * text and to decide whether the button is enabled. Button clicks pass through dispatchAction to
 * the listener given in bindPromo.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.ui.utils.FormatUtils;

public class NavigationToast extends LinearLayout {
  private TextView counterText;
  private ProgressBar counterBar;

  private SparButton actionButton;
  private boolean countingEnabled;
  private boolean upToSelection;

  public NavigationToast(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    inflate(context, R.layout.item_navigation_toast, this);

    setOrientation(HORIZONTAL);
    int padding = context.getResources().getDimensionPixelSize(R.dimen.navigation_toast_padding_side);
    setPadding(padding, 0, padding, 0);
    setGravity(Gravity.CENTER);

    counterText = findViewById(R.id.tv_counter);
    counterBar = findViewById(R.id.pb_counter);
    actionButton = findViewById(R.id.button);
  }

  public void bindPromo(PromoSetting promo, boolean selectionEnabled, boolean selectAll, OnActionListener listener) {
    countingEnabled = selectionEnabled;
    // isUpToSelection can return null, and null counts as false here, so the unboxing cannot
    // throw.
    upToSelection = promo.isUpToSelection() != null ? promo.isUpToSelection() : false;
    // A null listener is accepted; clicks then do nothing in dispatchAction.
    actionButton.setOnClickListener(v -> dispatchAction(listener, v));

    actionButton.setText(getResources().getString(selectAll ? R.string.navigation_toast_activate : R.string.navigation_toast_next));
    ViewUtils.tintProgressBar(counterBar, getResources().getColor(R.color.navigation_toast_counter));
  }

  public void updateCounter(int selected, int quantity, int max, boolean canAdd) {
    Context context = getContext();
    // The button is enabled by default only when the selection equals max exactly: 3 of 3 enables
    // it, while 2 of 3 does not.
    boolean allSelected = max == selected;
    boolean enableButton = allSelected;

    boolean quantityBased = upToSelection;
    if (quantityBased) {
      boolean hasQuantity = quantity > 0;

      // In up-to-selection mode, any quantity above zero enables the button. With counting on,
      // canAdd false also enables it, so quantity 0 with canAdd false gives an enabled button.
      enableButton = countingEnabled ? (!canAdd || hasQuantity) : hasQuantity;
    }

    // The done text appears only when everything is selected and canAdd is true; in every other
    // case FormatUtils builds the counter text.
    String counterString = allSelected && canAdd ? context.getString(R.string.navigation_toast_selected_done) : FormatUtils.selectPromotionToast(context, selected, max, quantityBased);

    // The max is set before the progress, so the progress is checked against the new max and not
    // clamped to the old one.
    counterBar.setMax(max);
    counterText.setText(counterString);
    counterBar.setProgress(selected);

    actionButton.setEnabled(enableButton);
    actionButton.setClickable(enableButton);
  }

  private static void dispatchAction(OnActionListener listener, View view) {
    if (listener != null) {
      listener.onAction();
    }
  }

  public interface OnActionListener {
    void onAction();
  }
}

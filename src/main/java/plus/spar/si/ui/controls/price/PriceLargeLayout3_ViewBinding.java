/*
 * Copies references to four child views and three pixel sizes from an inflated view tree into a
 * PriceLargeLayout3, and later drops the view references. The constructor does every lookup up
 * front, so a missing or mistyped view fails at bind time rather than on first use. unbind can
 * succeed once per binding. It nulls the four view fields but leaves the three pixel sizes as they
 * are.
 */
package plus.spar.si.ui.controls.price;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class PriceLargeLayout3_ViewBinding implements Unbinder {
  private PriceLargeLayout3 target;

  @UiThread
  public PriceLargeLayout3_ViewBinding(PriceLargeLayout3 target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the found view is not a SparTextView. The quoted
    // text names the field in that error.
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", SparTextView.class);
    target.priceLayout = Utils.findRequiredView(source, R.id.layout_price, "field 'priceLayout'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", SparTextView.class);
    target.tvCurrency = Utils.findRequiredViewAsType(source, R.id.tv_price_currency, "field 'tvCurrency'", SparTextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The dimension is read once here and converted to whole pixels for the current display. These
    // ints are not reset by unbind.
    target.currencyTopMargin6Digits = res.getDimensionPixelSize
            (R.dimen.catalog_large_price_3_price_currency_6_digit_top_margin);
    target.currencyTopMargin5Digits = res.getDimensionPixelSize
            (R.dimen.catalog_large_price_3_price_currency_5_digit_top_margin);
    target.currencyTopMargin4Digits = res.getDimensionPixelSize
            (R.dimen.catalog_large_price_3_price_currency_4_digit_top_margin);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceLargeLayout3 target = this.target;
    // target is cleared before the fields, so a second unbind call fails here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPercentage = null;
    target.priceLayout = null;
    target.tvPrice = null;
    target.tvCurrency = null;
  }
}

/*
 * Assigns BaseMiniPriceLayoutHolder's five view fields from the row view and clears them on
 * unbind. Each lookup is required, so a missing id or a wrong view type fails at construction with
 * the field name in the message. The failure does not surface later as a null view in a setter.
 */
package plus.spar.si.ui.recyclerview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparTextView;

public class BaseMiniPriceLayoutHolder_ViewBinding implements Unbinder {
  private BaseMiniPriceLayoutHolder target;

  @UiThread
  public BaseMiniPriceLayoutHolder_ViewBinding(BaseMiniPriceLayoutHolder target, View source) {
    this.target = target;

    target.fullPriceLayout = Utils.findRequiredView(source, R.id.full_price_layout, "field 'fullPriceLayout'");
    target.priceLayout = Utils.findRequiredView(source, R.id.layout_price, "field 'priceLayout'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", SparTextView.class);
    target.tvPriceCurrency = Utils.findRequiredViewAsType(source, R.id.tv_price_currency, "field 'tvPriceCurrency'", SparTextView.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", SparTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMiniPriceLayoutHolder target = this.target;
    // Unbinding twice throws. There is no superclass binding to clear here, so the fields are
    // nulled and nothing further runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fullPriceLayout = null;
    target.priceLayout = null;
    target.tvPrice = null;
    target.tvPriceCurrency = null;
    target.tvPercentage = null;
  }
}

/*
 * Connects PlainCouponDetailsFragment's headline, title and single price layout fields to views in
 * a source hierarchy after the base binding has run. unbind clears them before delegating to the
 * base.
 */
package plus.spar.si.ui.catalog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.price.PriceLargeLayout3;

public class PlainCouponDetailsFragment_ViewBinding extends BaseCouponDetailsFragment_ViewBinding {
  private PlainCouponDetailsFragment target;

  @UiThread
  public PlainCouponDetailsFragment_ViewBinding(PlainCouponDetailsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup is required and throws with the quoted field name if the id is absent or the
    // view has another type.
    target.tvPromoHeadline = Utils.findRequiredViewAsType(source, R.id.tv_promo_headline, "field 'tvPromoHeadline'", TextView.class);
    target.tvPromoTitle = Utils.findRequiredViewAsType(source, R.id.tv_promo_title, "field 'tvPromoTitle'", TextView.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", PriceLargeLayout3.class);
  }

  @Override
  public void unbind() {
    PlainCouponDetailsFragment target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPromoHeadline = null;
    target.tvPromoTitle = null;
    target.priceLayout = null;

    super.unbind();
  }
}

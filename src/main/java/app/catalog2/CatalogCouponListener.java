/*
 * Callback for a coupon tapped inside a catalog, plus everything CouponStatusView requires.
 */
package app.catalog2;

import plus.spar.si.api.catalog.CatalogImageCoupon;

public interface CatalogCouponListener extends CouponStatusView {
    void onCouponClicked(CatalogImageCoupon item, String id, long catalogId);
}

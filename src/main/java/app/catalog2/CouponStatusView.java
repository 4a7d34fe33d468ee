/*
 * View contract for showing a coupon as active or inactive, with its subtype, an expiry text and
 * its date-range status.
 */
package app.catalog2;

import plus.spar.si.api.catalog.CouponSubtype;
import plus.spar.si.ui.utils.FormatUtils;

public interface CouponStatusView extends CouponView {
	void showCouponInactive(CouponSubtype couponSubtype, String expiresIn, FormatUtils.DateRangeStatus dateRangeStatus);

	void showCouponActive(CouponSubtype couponSubtype, String expiresIn, FormatUtils.DateRangeStatus dateRangeStatus);
}

/*
 * Wraps the coupon list that arrives under the "offers" key.
 */
package plus.spar.si.api.supershop;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class SSOffers {
	private List<SSCoupon> offers;

	/**
	 * Returns an immutable empty list instead of null when no offers were sent.
	 */
	public List<SSCoupon> getCoupons() {
		if (offers == null) {
			offers = Collections.emptyList();
		}
		return offers;
	}
}

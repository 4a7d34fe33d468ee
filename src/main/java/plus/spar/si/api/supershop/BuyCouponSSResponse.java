/*
 * Response model for a coupon purchase, holding the redemption result under "offer".
 */
package plus.spar.si.api.supershop;

@SuppressWarnings("unused")
public class BuyCouponSSResponse extends BaseSSResponse {
	private BuySSOffer offer;

	public BuySSOffer getOffer() {
		return offer;
	}
}

/*
 * Response model for coupon details, where the offer is nested inside SSOuterOffer.
 */
package plus.spar.si.api.supershop;

@SuppressWarnings("unused")
public class CouponDetailsSSResponse extends BaseSSResponse {
	private SSOuterOffer offer;

	public SSOuterOffer getOffer() {
		return offer;
	}
}

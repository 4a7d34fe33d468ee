/*
 * Error details for a redemption: a message plus a points object with balance and deduction.
 */
package plus.spar.si.api.supershop;

@SuppressWarnings("unused")
public class BuySSOfferError {
	private String message;
	private SSBuyCouponPoints points;

	public String getMessage() {
		return message;
	}

	public SSBuyCouponPoints getPoints() {
		return points;
	}
}

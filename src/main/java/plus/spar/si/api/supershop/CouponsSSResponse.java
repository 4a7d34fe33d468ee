/*
 * Response model holding the offer list wrapper under the "offers" key.
 */
package plus.spar.si.api.supershop;

@SuppressWarnings("unused")
public class CouponsSSResponse extends BaseSSResponse {
	private SSOffers offers;

	public SSOffers getOffers() {
		return offers;
	}
}

/*
 * Wrapper needed because the JSON nests the offer object inside another "offer" object.
 */
package plus.spar.si.api.supershop;

@SuppressWarnings("unused")
public class SSOuterOffer {
	private SSOffer offer;

	public SSOffer getOffer() {
		return offer;
	}
}

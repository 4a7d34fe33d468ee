/*
 * Redemption result that holds an optional error object and the transaction id returned by the
 * server.
 */
package plus.spar.si.api.supershop;

@SuppressWarnings("unused")
public class BuySSOffer {
	private BuySSOfferError error;
	private String transactionId;

	public BuySSOfferError getError() {
		return error;
	}

	public String getTransactionId() {
		return transactionId;
	}
}

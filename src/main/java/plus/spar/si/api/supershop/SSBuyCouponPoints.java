/*
 * Points figures returned with a redemption error: the balance and the deduction, both as longs
 * that default to 0 when missing.
 */
package plus.spar.si.api.supershop;

@SuppressWarnings("unused")
public class SSBuyCouponPoints extends BaseSSResponse {
	private long balance;
	private long deduction;

	public long getBalance() {
		return balance;
	}

	public long getDeduction() {
		return deduction;
	}
}

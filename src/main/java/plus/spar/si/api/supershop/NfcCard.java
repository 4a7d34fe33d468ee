/*
 * Gson model for one card: its number, read from "cardnumber", and a status code.
 */
package plus.spar.si.api.supershop;

import com.google.gson.annotations.SerializedName;

public class NfcCard {
	@SerializedName("cardnumber")
	private String cardNumber;

	private String status;

	public String getCardNumber() {
		return cardNumber;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * True only when the status equals "E" ignoring case. A null status counts as not live.
	 */
	public boolean isLive() {
		if (status == null) {
			return false;
		}
		return status.toUpperCase().equals("E");
	}
}

/*
 * Gson model for one points history entry. It maps the lowercase keys cardholder, cardnumber and
 * datetime to camel-case fields.
 */
package plus.spar.si.api.supershop;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class SSHistory {
	private String address;

	@SerializedName("cardholder")
	private String cardHolder;

	@SerializedName("cardnumber")
	private String cardNumber;

	@SerializedName("datetime")
	private long dateTime;

	private String method;
	private String partner;
	private long points;

	public String getAddress() {
		return address;
	}

	public String getCardHolder() {
		return cardHolder;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public long getDateTime() {
		return dateTime;
	}

	/**
	 * Prefixes the point count with a sign chosen by method: the first literal gives a minus, the
	 * second a plus, and any other or null method gives none. For example, 250 points with the
	 * first method gives "-250", and with the second gives "+250".
	 */
	public String getFormattedPoints() {
		String result = String.valueOf(points);

		if ("Pontbeváltás".equals(method)) {
			result = "-" + result;
		} else if ("Pontgyűjtés".equals(method)) {
			result = "+" + result;
		}
		return result;
	}

	public String getMethod() {
		return method;
	}

	public String getPartner() {
		return partner;
	}

	public long getPoints() {
		return points;
	}
}

/*
 * Gson model for a login reply that extends the token response with the card list and the account
 * holder's details. @SerializedName maps the lowercase JSON keys to camel-case fields, while
 * namePrefix is read from a key matching its field name.
 */
package plus.spar.si.api.supershop;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class LoginSSResponse extends TokensSSResponse {
	@JsonAdapter(AlwaysListTypeAdapterFactory.class)
	@SerializedName("cardinfo")
	private List<NfcCard> cardInfo;

	/**
	 * The credit balance is kept as the raw string from the reply and is not parsed into a number.
	 */
	@SerializedName("creditbalance")
	private String creditBalance;

	@SerializedName("firstname")
	private String firstName;

	@SerializedName("lastname")
	private String lastName;

	@SerializedName("nameoncard")
	private String nameOnCard;

	private String namePrefix;

	/**
	 * As in CardInfoSSResponse, an immutable empty list stands in when the reply had no cards.
	 */
	public List<NfcCard> getCardInfo() {
		if (cardInfo == null) {
			cardInfo = Collections.emptyList();
		}
		return cardInfo;
	}

	public String getCreditBalance() {
		return creditBalance;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public String getNamePrefix() {
		return namePrefix;
	}
}

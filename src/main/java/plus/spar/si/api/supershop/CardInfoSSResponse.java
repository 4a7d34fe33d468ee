/*
 * Gson model for a card info reply, listing the cards found under the "cardinfo" key.
 */
package plus.spar.si.api.supershop;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class CardInfoSSResponse extends BaseSSResponse {
	@JsonAdapter(AlwaysListTypeAdapterFactory.class)
	@SerializedName("cardinfo")
	private List<NfcCard> cardInfo;

	/**
	 * A missing list is replaced by an immutable empty list, so callers never get null but also
	 * cannot add to that result.
	 */
	public List<NfcCard> getCardInfo() {
		if (cardInfo == null) {
			cardInfo = Collections.emptyList();
		}
		return cardInfo;
	}
}

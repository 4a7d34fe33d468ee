/*
 * Request body holding a list of shopping-list strings, which AcceptShareTask sends to accept or
 * deny a share.
 */
package plus.spar.si.api.share;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AcceptShareRequest {

	private List<String> shoppingLists;

	public AcceptShareRequest(List<String> shoppingLists) {
		this.shoppingLists = shoppingLists;
	}
}

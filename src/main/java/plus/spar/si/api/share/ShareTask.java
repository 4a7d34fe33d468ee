/*
 * Posts a ShareRequest to ShoppingList/share and expects no typed result; UnShareTask sends the
 * same body type to unShare.
 */
package plus.spar.si.api.share;

import plus.spar.si.api.BasePostTask;

public class ShareTask extends BasePostTask<Void> {

	private final ShareRequest request;

	public ShareTask(ShareRequest request) {
		super(Void.class);
		this.request = request;
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("ShoppingList/share");
	}

	@Override
	protected Object getBodyObject() {
		return request;
	}
}

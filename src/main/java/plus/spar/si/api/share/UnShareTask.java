/*
 * Posts a ShareRequest to ShoppingList/unShare, the same body type that ShareTask sends to share,
 * and expects no typed result.
 */
package plus.spar.si.api.share;

import plus.spar.si.api.BasePostTask;

public class UnShareTask extends BasePostTask<Void> {

	private final ShareRequest request;

	public UnShareTask(ShareRequest request) {
		super(Void.class);
		this.request = request;
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("ShoppingList/unShare");
	}

	@Override
	protected Object getBodyObject() {
		return request;
	}
}

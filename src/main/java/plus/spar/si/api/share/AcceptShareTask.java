/*
 * Posts an AcceptShareRequest to ShoppingList/acceptShare when the flag is true, or to
 * ShoppingList/denyShare when it is false, and expects no typed result because the result type is
 * Void.
 */
package plus.spar.si.api.share;

import plus.spar.si.api.BasePostTask;

public class AcceptShareTask extends BasePostTask<Void> {

	private final AcceptShareRequest request;
	private final boolean accept;

	public AcceptShareTask(AcceptShareRequest request, boolean accept) {
		super(Void.class);
		this.request = request;
		this.accept = accept;
	}

	@Override
	protected String createUrl() {
		return createEndpointUrl("ShoppingList" + (accept ? "/acceptShare" : "/denyShare"));
	}

	@Override
	protected Object getBodyObject() {
		return request;
	}
}

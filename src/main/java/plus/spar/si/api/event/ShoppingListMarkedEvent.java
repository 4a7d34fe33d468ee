/*
 * Field-less marker object that logs an info line when constructed.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class ShoppingListMarkedEvent {

	public ShoppingListMarkedEvent() {
		AppLogger.logInfo("EventBus - SHOPPING_LIST_MARKED_EVENT");
	}
}

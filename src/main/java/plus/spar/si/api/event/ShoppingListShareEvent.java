/*
 * Field-less marker object whose constructor only logs an info line.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class ShoppingListShareEvent {
	public ShoppingListShareEvent() {
		AppLogger.logInfo("EventBus - SHOPPING_LIST_SHARE_EVENT");
	}
}

/*
 * Field-less marker object; creating one only writes an info log line.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class ShoppingListReminderEvent {

	public ShoppingListReminderEvent() {
		AppLogger.logInfo("EventBus - SHOPPING_LIST_REMINDER_EVENT");
	}
}

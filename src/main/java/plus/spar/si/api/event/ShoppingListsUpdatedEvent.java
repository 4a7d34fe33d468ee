/*
 * Carries the ID of an updated item and includes that ID in the info line it logs on construction.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class ShoppingListsUpdatedEvent {
	/**
	 * Used by the no-argument constructor when no specific item ID is given.
	 */
	public static final String DEFAULT = "0";

	private final String updatedItemId;

	public ShoppingListsUpdatedEvent() {
		this(DEFAULT);
	}

	public String getUpdatedItemId() {
		return updatedItemId;
	}

	public ShoppingListsUpdatedEvent(String updatedItemId) {
		this.updatedItemId = updatedItemId;
		AppLogger.logInfo("EventBus - SHOPPING_LISTS_UPDATED_EVENT - " + updatedItemId);
	}
}

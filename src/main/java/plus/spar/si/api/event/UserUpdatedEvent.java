/*
 * Tags a user update with the UpdatedFrom value that caused it, and logs that value's name on
 * construction.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class UserUpdatedEvent {
	/**
	 * These are the source values; the constant's name is what appears after "from:" in the log
	 * line.
	 */
	public enum UpdatedFrom {
		BACK_TO_FORGROUND,
		GET_USER_DETAILS,
		UPDATE_USER_DETAILS,
		CONNECT_SUPER_SHOP_CARD,
		REMOVE_SUPER_SHOP_CARD,
		CARD_UPDATED,
		CHANGE_EMAIL,
	}

	private final UpdatedFrom updatedFrom;

	public UserUpdatedEvent(UpdatedFrom updatedFrom) {
		this.updatedFrom = updatedFrom;
		AppLogger.logInfo("EventBus - USER_UPDATED_EVENT - from:" + updatedFrom);
	}

	public UpdatedFrom getUpdatedFrom() {
		return updatedFrom;
	}
}

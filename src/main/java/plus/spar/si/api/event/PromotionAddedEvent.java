/*
 * Holds a promotion's numeric ID and number string, both set only in the constructor, and logs an
 * info line when built.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class PromotionAddedEvent {
	private long promotionID;
	private String promotionNumber;

	public PromotionAddedEvent(long promotionID, String promotionNumber) {
		this.promotionID = promotionID;
		this.promotionNumber = promotionNumber;
		AppLogger.logInfo("EventBus - PROMOTION ADDED EVENT");
	}

	public long getPromotionId() {
		return promotionID;
	}

	public String getPromotionNumber() {
		return promotionNumber;
	}
}

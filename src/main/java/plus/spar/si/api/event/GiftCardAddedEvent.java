/*
 * Carries no data and logs its tag once per construction.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class GiftCardAddedEvent {
    public GiftCardAddedEvent() {
        AppLogger.logInfo("EventBus - GIFT_CARD_ADDED_EVENT");
    }
}

/*
 * Event with no fields; the constructor only logs its tag at info level.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class GiftCardStartingPositionEvent {
    public GiftCardStartingPositionEvent() {
        AppLogger.logInfo("EventBus - GIFT_CARD_STARTING_POSITION_EVENT");
    }
}

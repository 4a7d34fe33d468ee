/*
 * Empty event whose constructor only logs its tag as info.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class OpenLoyaltyCardEvent {
    public OpenLoyaltyCardEvent() {
        AppLogger.logInfo("EventBus - OPEN_LOYALTY_CARD_EVENT");
    }
}

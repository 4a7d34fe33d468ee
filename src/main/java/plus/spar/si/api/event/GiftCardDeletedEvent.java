/*
 * Fieldless event whose only effect on creation is an info log.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class GiftCardDeletedEvent {
    public GiftCardDeletedEvent() {
        AppLogger.logInfo("EventBus - GIFT_CARD_DELETED_EVENT");
    }
}

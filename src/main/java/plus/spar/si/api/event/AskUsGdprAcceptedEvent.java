/*
 * Data-free event whose constructor only logs its tag as info.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class AskUsGdprAcceptedEvent {
    public AskUsGdprAcceptedEvent() {
        AppLogger.logInfo("EventBus - ASK_US_GDPR_ACCEPTED_EVENT");
    }
}

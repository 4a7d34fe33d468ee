/*
 * Signal-only event; its constructor logs the event tag and nothing else.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class FeedbackUpdatedEvent {
    public FeedbackUpdatedEvent() {
        AppLogger.logInfo("EventBus - FEEDBACK_UPDATED_EVENT");
    }
}

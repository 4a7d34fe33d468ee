/*
 * No fields; constructing this event logs a single info line.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class FeedbackCounterEvent {
    public FeedbackCounterEvent() {
        AppLogger.logInfo("EventBus - FEEDBACK_COUNTER_EVENT");
    }
}

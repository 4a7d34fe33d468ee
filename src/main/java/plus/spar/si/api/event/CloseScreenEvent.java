/*
 * Carries no data; creating it just logs an info line.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class CloseScreenEvent {
    public CloseScreenEvent() {
        AppLogger.logInfo("EventBus - CLOSE_SCREEN_EVENT_EVENT");
    }
}

/*
 * Empty event; constructing it writes one info log line.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class InboxCounterEvent {
    public InboxCounterEvent() {
        AppLogger.logInfo("EventBus - INBOX_COUNTER_EVENT");
    }
}

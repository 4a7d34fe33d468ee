/*
 * Event with no payload; its constructor only logs an info entry.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class InboxUpdated {
    public InboxUpdated() {
        AppLogger.logInfo("EventBus - INBOX_UPDATED_EVENT");
    }
}

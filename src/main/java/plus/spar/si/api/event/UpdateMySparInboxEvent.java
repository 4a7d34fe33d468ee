/*
 * Field-less marker object whose constructor only writes an info log line.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class UpdateMySparInboxEvent {

    public UpdateMySparInboxEvent() {
        AppLogger.logInfo("EventBus - UpdateMySparInboxEvent");
    }
}

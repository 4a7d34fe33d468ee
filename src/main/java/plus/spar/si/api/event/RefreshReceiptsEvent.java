/*
 * Field-less marker object; building one only writes an info log line.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class RefreshReceiptsEvent {

    public RefreshReceiptsEvent() {
        AppLogger.logInfo("EventBus - RefreshReceiptsEvent");
    }
}

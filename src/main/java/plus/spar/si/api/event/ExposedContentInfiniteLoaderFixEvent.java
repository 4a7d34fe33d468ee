/*
 * Event without fields; the constructor does nothing beyond logging its tag at info level.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class ExposedContentInfiniteLoaderFixEvent {
    public ExposedContentInfiniteLoaderFixEvent() {
        AppLogger.logInfo("EventBus - EXPOSED_CONTENT_INFINITE_LOADER_FIX_EVENT");
    }
}

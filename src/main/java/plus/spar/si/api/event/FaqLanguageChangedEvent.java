/*
 * Empty event type that only writes an info log when constructed.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class FaqLanguageChangedEvent {
    public FaqLanguageChangedEvent() {
        AppLogger.logInfo("EventBus - FAQ_LANGUAGE_CHANGED_EVENT");
    }
}

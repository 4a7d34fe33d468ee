/*
 * No state is held; constructing it only logs info text.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class LanguageChangedEvent {
    public LanguageChangedEvent() {
        AppLogger.logInfo("EventBus - LANGUAGE_CHANGED_EVENT");
    }
}

/*
 * Data-free event that logs an info line in its constructor.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class LandingLanguageChangedEvent {
    public LandingLanguageChangedEvent() {
        AppLogger.logInfo("EventBus - LANDING_LANGUAGE_CHANGED_EVENT");
    }
}

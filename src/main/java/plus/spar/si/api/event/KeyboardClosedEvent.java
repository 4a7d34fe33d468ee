/*
 * Carries nothing; making one logs its tag as info.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class KeyboardClosedEvent {
    public KeyboardClosedEvent() {
        AppLogger.logInfo("EventBus - KEYBOARD_CLOSED_EVENT");
    }
}

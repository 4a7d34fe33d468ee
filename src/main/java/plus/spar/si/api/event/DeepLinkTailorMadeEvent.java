/*
 * Holds nothing; its constructor only records an info log line.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class DeepLinkTailorMadeEvent {
    public DeepLinkTailorMadeEvent() {
        AppLogger.logInfo("EventBus - DEEP_LINK_TAILOR_MADE_EVENT");
    }
}

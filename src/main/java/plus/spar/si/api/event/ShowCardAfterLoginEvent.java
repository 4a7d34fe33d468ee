/*
 * Field-less marker object that only logs an info line when created.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class ShowCardAfterLoginEvent {

    public ShowCardAfterLoginEvent() {
        AppLogger.logInfo("EventBus - SHOW_CARD_AFTER_LOGIN_EVENT");
    }
}

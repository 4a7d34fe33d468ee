/*
 * Field-less marker object that only logs an info line when created.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class RegistrationDoneEvent {

    public RegistrationDoneEvent() {
        AppLogger.logInfo("EventBus - REGISTRATION_DONE_EVENT");
    }
}

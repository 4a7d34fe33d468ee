/*
 * A payload-free event; building it logs one info message.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class ErrorSnackbarDismissedEvent {
    public ErrorSnackbarDismissedEvent() {
        AppLogger.logInfo("EventBus - ERROR_SNACKBAR_DISMISSED_EVENT");
    }
}

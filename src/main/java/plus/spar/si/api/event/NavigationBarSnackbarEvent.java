/*
 * Event wrapping a Throwable that is set once in the constructor; unlike GiftCardErrorEvent, it is
 * not parcelable.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class NavigationBarSnackbarEvent {

    private final Throwable exception;

    public NavigationBarSnackbarEvent(Throwable exception) {
        AppLogger.logInfo("EventBus - NAVIGATION_BAR_SNACKBAR_EVENT");
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }

}

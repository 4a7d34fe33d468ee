/*
 * Carries one flag, read through isAddMargin, and logs an info line before storing it.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class SnackbarMarginEvent {
    private final boolean addMargin;

    public SnackbarMarginEvent(boolean addMargin) {
        AppLogger.logInfo("EventBus - SNACKBAR_MARGIN_EVENT");
        this.addMargin = addMargin;
    }

    public boolean isAddMargin() {
        return addMargin;
    }
}

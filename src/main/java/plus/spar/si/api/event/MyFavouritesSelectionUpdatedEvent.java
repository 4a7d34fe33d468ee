/*
 * Fieldless event; creating it records one info log entry and nothing more.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class MyFavouritesSelectionUpdatedEvent {
    public MyFavouritesSelectionUpdatedEvent() {
        AppLogger.logInfo("EventBus - MY_FAVOURITES_SELECTION_UPDATED_EVENT");
    }
}

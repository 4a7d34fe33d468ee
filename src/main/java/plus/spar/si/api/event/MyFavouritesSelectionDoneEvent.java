/*
 * Event holding no data; the constructor just logs its tag at info level.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class MyFavouritesSelectionDoneEvent {
    public MyFavouritesSelectionDoneEvent() {
        AppLogger.logInfo("EventBus - MY_FAVOURITES_SELECTION_DONE_EVENT");
    }
}

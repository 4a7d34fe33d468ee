/*
 * Field-less marker object that logs an info line whenever one is constructed.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class PrizeGameParticipateEvent {

    public PrizeGameParticipateEvent() {
        AppLogger.logInfo("EventBus - PRIZE_GAME_PARTICIPATE_EVENT");
    }
}

/*
 * Field-less marker object that only logs an info line when constructed.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class SupershopCardBlurEvent {
    public SupershopCardBlurEvent() {
		AppLogger.logInfo("EventBus - SUPERSHOP_CARD_BLUR_EVENT");
    }
}

/*
 * No fields; its constructor logs one info line using the class name.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class OpenSuperShopCouponsEvent {
    public OpenSuperShopCouponsEvent() {
        AppLogger.logInfo("EventBus - OpenSuperShopCouponsEvent");
    }
}

/*
 * Field-less marker object whose constructor only writes an info log line naming it.
 */
package plus.spar.si.api.event;

import plus.spar.si.AppLogger;

public class RefreshShopListOnLoginEvent {

    public RefreshShopListOnLoginEvent() {
        AppLogger.logInfo("EventBus - REFRESH_SHOP_LIST_ON_LOGIN_EVENT");
    }
}

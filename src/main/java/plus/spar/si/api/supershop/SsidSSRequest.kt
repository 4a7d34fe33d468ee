/*
 * Base request body map; getBody writes the current ssid into it on each call and returns that
 * same map.
 */
package plus.spar.si.api.supershop

import plus.spar.si.api.SuperShopDataManager

open class SsidSSRequest {
    protected var mapBody = HashMap<String, String?>()

    fun getBody(): HashMap<String, String?> {
        mapBody["ssid"] = SuperShopDataManager.getInstance().getSsid()
        return mapBody
    }
}

/*
 * Holds one analytics event, filling in the server time, guest status and a random uuid when it is
 * built unless they are given.
 */
package plus.spar.si.api.analytics

import plus.spar.si.api.DataManager
import java.util.Date
import java.util.UUID

data class AnalyticsObject(
        val event: String,
        val data: HashMap<String, Any>? = null,
        val timestamp: Date = Date(DataManager.getCurrentServerTimeMillis().toLong()),
        val guest: Boolean = !DataManager.getInstance().isUserSignedIn,
        val uuid: String = UUID.randomUUID().toString(),
        var requestUuid: String? = null
) {

    /**
     * Copies every field except requestUuid, which becomes null.
     */
    fun getCleanObject(): AnalyticsObject {
        return AnalyticsObject(event, data, timestamp, guest, uuid)
    }
}

/*
 * Decides from a screen-set submit event whether the submitted email is verified. It parses the
 * event's JSON response into a map with DataManager's parser, then requires a zero errorCode and a
 * non-empty verified list under emails.
 */
package cdc

import com.gigya.android.sdk.ui.plugin.GigyaPluginEvent
import com.google.gson.reflect.TypeToken
import plus.spar.si.api.DataManager

object EmailVerificationChecker {

    private class EventMapTypeToken : TypeToken<Map<String, Any>>()

    /**
     * Any failure while parsing, and a null string, both yield an empty map. Callers therefore see
     * missing keys rather than an exception.
     */
    private fun parseEventMap(json: String?): Map<String, Any> {
        return try {
            return if (json != null) {
                val type = EventMapTypeToken().type
                DataManager.getInstance().dataParser.toObject(json, type)
            } else {
                emptyMap()
            }
        } catch (e: Exception) {
            emptyMap()
        }
    }

    fun isEmailVerified(event: GigyaPluginEvent): Boolean {
        val response: Map<String, Any>? = parseEventMap(event.eventMap.get("response") as String?)
        var isVerified = false
        if (response?.containsKey("errorCode") == true &&
            response.containsKey("emails")
        ) {

            // The code expects the parsed number to be a Double, so it casts first and then
            // converts with toInt.
            val errorCode = (response["errorCode"] as Double).toInt()
            val emails: Map<String, Any> = parseEventMap(response["emails"].toString())
            // Example: errorCode 0 with a verified list holding one address gives true. An empty
            // or missing list, or a nonzero code, gives false.
            val verifiedStatus = emails["verified"] as List<String>?
            isVerified = verifiedStatus?.isNotEmpty() == true && errorCode == 0
        }
        return isVerified
    }
}

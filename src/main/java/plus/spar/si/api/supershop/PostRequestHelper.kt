package plus.spar.si.api.supershop

import java.net.URLEncoder

/**
 * Turns a request's parameter map into an application/x-www-form-urlencoded body.
 */
object PostRequestHelper {

    fun getBody(params: Any): String {
        val map = params as? Map<*, *> ?: return ""
        return map.entries.joinToString("&") { (key, value) ->
            URLEncoder.encode(key.toString(), "UTF-8") + "=" + URLEncoder.encode(value?.toString() ?: "", "UTF-8")
        }
    }
}

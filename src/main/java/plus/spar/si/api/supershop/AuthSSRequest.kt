/*
 * Builds a body map that holds only the given API key under "api_key".
 */
package plus.spar.si.api.supershop

class AuthSSRequest(apiKey: String) {
    val body: MutableMap<String, String> = HashMap()

    init {
        body["api_key"] = apiKey
    }
}

/*
 * Puts the given method name under "method"; a null value is stored as given.
 */
package plus.spar.si.api.supershop

class ClearSSRequest(method: String?) : SsidSSRequest() {
    init {
        mapBody["method"] = method
    }
}

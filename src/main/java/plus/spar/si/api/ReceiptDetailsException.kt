/*
 * Throwable whose requestId comes from a wrapped ApiRequestException's response, or is null
 * otherwise.
 */
package plus.spar.si.api

class ReceiptDetailsException(error: Throwable?) : Throwable() {
    var requestId = (error as? ApiRequestException)?.response?.reqIdString
}

// Stand-in for the Emarsys SDK: told when a call has finished, with the error if it failed.
package com.emarsys.core.api.result

fun interface CompletionListener {
    fun onCompleted(errorCause: Throwable?)
}

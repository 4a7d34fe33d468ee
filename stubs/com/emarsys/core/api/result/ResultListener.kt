// Stand-in for the Emarsys SDK: receives the result of a call.
package com.emarsys.core.api.result

fun interface ResultListener<T> {
    fun onResult(result: T)
}

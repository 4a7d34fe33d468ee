// Stand-in for the Emarsys SDK: either the result of a call or the error it failed with.
package com.emarsys.core.api.result

class Try<T>(val result: T?, val errorCause: Throwable?)

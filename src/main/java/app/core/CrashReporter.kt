package app.core

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashReporter {
    @JvmField val instance = this

    fun logMessage(msg: String) {
        logMessageWithCause(msg, null)
    }

    fun logMessageWithCause(msg: String, ex: Throwable?) {
        // With a cause, the message becomes "msg :: " plus the cause's toString(); it is logged as
        // text, not recorded as an exception.
        val fullMsg: String = msg + (if (ex == null) "" else " :: $ex")
        FirebaseCrashlytics.getInstance().log(fullMsg)
    }

    fun recordException2(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    fun recordException(throwable: Throwable) = recordException2(throwable)

    fun setUserId2(id: String) {
        FirebaseCrashlytics.getInstance().setUserId(id)
    }

    fun reset() {
    }
}

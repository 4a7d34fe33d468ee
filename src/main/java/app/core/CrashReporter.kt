/*
 * Routes crash-report calls to Firebase Crashlytics: messages become log entries, throwables
 * become recorded exceptions, and reset has no effect.
 */
package app.core

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashReporter {
    @JvmField val instance = this

    fun logMessage(msg: String) {
        logMessageWithCause(msg, null)
    }

    fun logMessageWithCause(msg: String, ex: Throwable?) {
        // Example: "sync" with an IOException gives "sync :: java.io.IOException", built from the
        // throwable's toString.
        val fullMsg: String = msg + (if (ex == null) "" else " :: $ex")
        FirebaseCrashlytics.getInstance().log(fullMsg)
    }

    fun recordException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    fun setUserId(id: String) {
        FirebaseCrashlytics.getInstance().setUserId(id)
    }

    fun reset() {
    }
}

/*
 * Runs one server task and, when its error points to a missing or stale login, holds the outcome
 * back while a shared token refresh runs, then runs the task once more. The runner is its own
 * TaskListener. Results from api.execute arrive in onFailed or onSuccess, which ask
 * checkAuthentication whether to deliver them now or to join the companion RefreshTokenHandler and
 * wait. The handler later calls onTokenRefreshSuccess, which repeats execute, or
 * onTokenRefreshFailed, which hands the stored outcome to the caller's listener. The flags
 * canceled, retried and retriedRefresh limit how often each path can repeat.
 */
package plus.spar.si.api

import app.core.CrashReporter
import app.core.NetworkChecker
import plus.spar.si.AppLogger
import plus.spar.si.SparApplication
import plus.spar.si.api.supershop.AuthSSTask
import plus.spar.si.api.supershop.BaseSSResponse
import plus.spar.si.api.supershop.LoginAccessTokenSSTask
import plus.spar.si.api.supershop.RefreshTokensSSTask
import plus.spar.si.api.supershop.SSErrorHelper
import si.garratia.inuit.android.serverapi.Result
import si.garratia.inuit.android.serverapi.Task
import si.garratia.inuit.android.serverapi.TaskListener
import si.garratia.inuit.android.serverapi.TaskRunner
import si.garratia.inuit.android.serverapi.TaskStaleDataListener

class SuperShopApiTaskRunner<T>(
    private val task: Task<T>,
    private val listener: TaskListener<T>?,
    private val staleDataListener: TaskStaleDataListener<T>?,
    private val cacheEnabled: Boolean
) :
        TaskRunner<T>, TaskListener<T> {

    companion object {
        /**
         * One handler is shared by every runner, so runners that hit an auth error at the same
         * time share one refresh and are all told its outcome.
         */
        private val refreshTokenHandler = RefreshTokenHandler(SuperShopDataManager.getInstance())
    }

    /**
     * Runner returned by the api for the current attempt; each execute replaces it and cancel
     * clears it.
     */
    private var taskRunner: TaskRunner<T>? = null
    private var canceled = false
    /**
     * Set just before the retry that follows a successful refresh; from then on
     * checkAuthentication lets every result through, so each refresh gives a runner one retry.
     */
    private var retried = false
    /**
     * Used only by auth-flow tasks: it allows one re-execute after their own request fails.
     */
    private var retriedRefresh = false
    /**
     * The last two fields hold the outcome of an attempt that started a refresh, so
     * onTokenRefreshFailed can still report it.
     */
    private var taskException: Throwable? = null
    private var taskSuccess: Result<T>? = null

    /**
     * Check whether the error requires authentication and if it does refresh tokens
     */
    private fun checkAuthentication(exc: Throwable?): Boolean = if (exc != null && !canceled && !retried) {
        // A null error, a canceled runner or one already retried always returns true, meaning the
        // outcome goes straight to the listener; false means a refresh was requested and the
        // outcome must wait.
        AppLogger.logDebugException("SuperShopApiTaskRunner - checkAuthentication", exc)
        AppLogger.logInfo("SuperShopApiTaskRunner - checkAuthentication exc.toString: $exc")
        // An SSApiRequestException is first turned into a typed error from its status code, so the
        // type checks below see auth errors that arrived as plain HTTP failures.
        val parsedExc = if (exc is SSApiRequestException) {
            SSErrorHelper.getParsedError(
                exc.statusCode,
                exc.message,
                exc
            )
        } else {
            exc
        }
        AppLogger.logDebugException("SuperShopApiTaskRunner - checkAuthentication parsedExc", parsedExc)
        AppLogger.logInfo("SuperShopApiTaskRunner - checkAuthentication parsedExc.toString: $parsedExc")
        if (parsedExc is SSAuthRequiredException || parsedExc is SSReLoginRequiredException) {
            // The runner joins the list before asking for a refresh. refreshToken does nothing if
            // one is already running, and the runner then waits for that refresh instead.
            refreshTokenHandler.addListener(this)
            refreshTokenHandler.refreshToken(parsedExc)
            false
        } else {
            true
        }
    } else {
        true
    }

    /**
     * Tasks that make up the refresh chain itself; they are treated apart so they do not wait on
     * their own refresh.
     */
    private val isAuthFlowTask: Boolean
        get() = task is RefreshTokensSSTask || task is LoginAccessTokenSSTask || task is AuthSSTask

    /**
     * Check whether logout needs to be triggered.
     */
    private fun logOutIfNeeded(exc: Throwable?) {
        exc?.let {
            AppLogger.logDebugException("SuperShopApiTaskRunner - logOutIfNeeded", it)
            AppLogger.logInfo("SuperShopApiTaskRunner - logOutIfNeeded exc.toString: $it")
        }
        // Only LogOutNeededException clears the stored login; any other error is passed on
        // unchanged.
        if (exc is LogOutNeededException) {
            SuperShopDataManager.getInstance().logout()
        }
    }

    private fun onTokenRefreshFailed(error: Throwable?) {
        AppLogger.logInfo("SuperShopApiTaskRunner - onTokenRefreshFailed: ${Integer.toHexString(System.identityHashCode(this))}")
        if (listener != null) {
            // taskSuccess is stored only when its result carried an auth exception, so that result
            // is handed over as a success with the exception inside, the same shape the caller
            // gets without a refresh.
            if (taskSuccess != null && taskSuccess!!.exception != null) {
                listener.onSuccess(taskSuccess)
            } else {
                // The task's own error comes first, then the refresh error.
                listener.onFailed(taskException ?: error ?: taskSuccess?.exception)
            }
        }
    }

    private fun onTokenRefreshSuccess() {
        AppLogger.logInfo("SuperShopApiTaskRunner - onTokenRefreshSuccess: ${Integer.toHexString(System.identityHashCode(this))}")
        // retried is set first, so the retry's result reaches the listener even if it fails with
        // an auth error again.
        retried = true
        execute()
    }

    override fun cancel(canInterrupt: Boolean) {
        // Stops checkAuthentication from starting refreshes for this runner. Taking it out of the
        // handler means a later refresh result will not run it again.
        canceled = true
        taskRunner?.apply {
            cancel(canInterrupt)
            taskRunner = null
        }
        refreshTokenHandler.removeListener(this)
    }

    fun execute() {
        val api = SuperShopDataManager.getInstance().api
        val networkConnected = NetworkChecker.isNetworkAvailable(SparApplication.getInstance())
        val isUserSignedIn = SuperShopDataManager.getInstance().isUserSignedIn

        val authDone = SuperShopDataManager.getInstance().authDone

        // A refresh is started in place of the request in two cases. The first is when no one is
        // signed in, auth is not done and this is not the auth task. The second is when the device
        // is online and signed in, and auth is not done or a token has expired. Example: signed in
        // and online with an access token 24 hours old gives isAccessTokenExpired true. The
        // refresh runs first, and the request goes out later through onTokenRefreshSuccess.
        if ((!isUserSignedIn && !authDone && task !is AuthSSTask) ||
            (networkConnected && isUserSignedIn && shouldCheckAuth() &&
                    (!authDone || SuperShopDataManager.getInstance().isRefreshTokenExpired || SuperShopDataManager.getInstance().isAccessTokenExpired))
        ) {
            checkAuthentication(SSAuthRequiredException())
        } else {
            // With a stale-data listener the api gets that listener; otherwise it gets the
            // cacheEnabled flag.
            taskRunner = if (staleDataListener != null) {
                api.execute(task, this, staleDataListener)
            } else {
                api.execute(task, this, cacheEnabled)
            }
        }
    }

    fun executeCacheOnly() {
        // Reads only through the api's cache path; no token check or refresh happens here.
        taskRunner = SuperShopDataManager.getInstance().api.executeCacheOnly(task, this)
    }

    /**
     * False only for auth-flow tasks while a refresh is running, so the refresh chain's own
     * requests go out without starting another refresh.
     */
    private fun shouldCheckAuth(): Boolean =
        !SuperShopDataManager.getInstance().tokenRefreshInProgress || !isAuthFlowTask

    override fun onFailed(exc: Throwable?) {
        // If no refresh was started, the error goes to the listener and the runner leaves the
        // handler list.
        if (checkAuthentication(exc)) {
            logOutIfNeeded(exc)
            listener?.onFailed(exc)
            refreshTokenHandler.removeListener(this)
        } else if (isAuthFlowTask) {
            refreshTokenHandler.removeListener(this)
            if (!retriedRefresh && exc is SSApiRequestException) {
                retriedRefresh = true
                SuperShopDataManager.getInstance().tokenRefreshInProgress = false
                SuperShopDataManager.getInstance().authDone = false
                execute()
            } else {
                taskException = exc
                // A second failure is reported with SSApiRequestException turned into
                // ApiRequestException carrying the same status code and response.
                listener?.onFailed(
                    (exc as? SSApiRequestException)?.let {
                        ApiRequestException(
                            it.statusCode,
                            it.response
                        )
                    } ?: exc)
            }
        } else {
            // Ordinary task: the error is kept until the handler reports how the refresh ended.
            taskException = exc
        }
    }

    override fun onSuccess(result: Result<T>?) {
        val exc = result?.exception
        // An exception inside a result gets the same check. A result held here is either replaced
        // by the retry or delivered by onTokenRefreshFailed.
        if (checkAuthentication(exc)) {
            logOutIfNeeded(exc)
            listener?.onSuccess(result)

            refreshTokenHandler.removeListener(this)
        } else {
            taskSuccess = result
        }
    }

    /**
     * Collects the runners waiting on one token refresh and reports its outcome to each; it is the
     * listener passed to SuperShopDataManager.refreshToken.
     */
    class RefreshTokenHandler(private val dataManager: SuperShopDataManager) :
        TaskListener<BaseSSResponse?> {

        private val listeners = mutableListOf<SuperShopApiTaskRunner<*>>()

        fun addListener(listener: SuperShopApiTaskRunner<*>) {
            listeners.add(listener)
        }

        override fun onSuccess(result: Result<BaseSSResponse?>?) {
            // The flag is cleared before notifying, so runners that re-execute pass
            // shouldCheckAuth and can start another refresh if they need one.
            dataManager.tokenRefreshInProgress = false
            AppLogger.logInfo("SuperShopApiTaskRunner - token refreshed")

            // Iterate backwards; stop if the list shrank while notifying
            var j = listeners.size - 1
            // A notified runner can lead to removeListener calls that shrink the list. If the list
            // shrinks below the current index, the loop stops and the list is not cleared.
            while (j >= 0) {
                if (j >= listeners.size)
                    return
                listeners[j].onTokenRefreshSuccess()
                j--
            }
            // Runners notified here are dropped; a runner that needs another refresh adds itself
            // again through checkAuthentication.
            listeners.clear()
        }

        override fun onFailed(exc: Throwable?) {
            try {
                dataManager.tokenRefreshInProgress = false
                AppLogger.logErrorWithException("SuperShopApiTaskRunner - token refresh FAILED!!!", exc)
                // Same order as onSuccess: flag cleared, then each runner notified from last to
                // first.
                var j = listeners.size - 1
                while (j >= 0) {
                    if (j >= listeners.size)
                        return
                    listeners[j].onTokenRefreshFailed(exc)
                    j--
                }
                listeners.clear()
                // Logout runs after every runner has reported its failure.
                if (exc is LogOutNeededException) {
                    SuperShopDataManager.getInstance().logout()
                }
            } catch (ex: StackOverflowError) {
                try {
                    CrashReporter.recordException(ex)
                    dataManager.logout()
                } catch (ex2: StackOverflowError) {
                }
            }
        }

        fun refreshToken(exc: Throwable) {
            // Only the first caller starts a refresh; later callers just wait in the list for the
            // same outcome.
            if (!dataManager.tokenRefreshInProgress) {
                dataManager.tokenRefreshInProgress = true
                AppLogger.logInfo("SuperShopApiTaskRunner - refresh token")
                dataManager.refreshToken(exc, this)
            }
        }

        fun removeListener(listener: SuperShopApiTaskRunner<*>) {
            listeners.remove(listener)
        }
    }

}

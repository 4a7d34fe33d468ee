/*
 * Holds the app-wide client for the SuperShop endpoints. This includes the api with its caches,
 * the session id, login data read from the account, the token validity rules and the auth flags
 * that SuperShopApiTaskRunner reads. Public calls build a task and pass it to execute. execute
 * wraps it in a runner whose listener lowers the running count and starts the next queued task, so
 * ordinary requests run one at a time while auth tasks skip the queue. Reply listeners go through
 * wasSuccessOrError, which updates ssid and turns a non-2xx meta status into onFailed.
 * refreshToken chains authenticate, refreshTokens and loginWithAccessToken. onApplicationCreate
 * must run before getInstance.
 */
package plus.spar.si.api

import android.content.Context
import android.text.TextUtils

import androidx.compose.runtime.internal.StabilityInferred

import app.core.CrashReporter
import app.core.DeviceUtils

import hu.spar.mobile.R

import java.io.IOException
import java.net.CookieHandler
import java.net.CookieManager
import java.net.HttpURLConnection
import java.net.URI
import java.util.Collections
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import plus.spar.si.AppLogger
import plus.spar.si.api.auth.oauth2.OAuth2Response
import plus.spar.si.api.event.SSSignOutEvent
import plus.spar.si.api.landing.SuperShopSuperCoupon
import plus.spar.si.api.supershop.AuthSSRequest
import plus.spar.si.api.supershop.AuthSSTask
import plus.spar.si.api.supershop.BaseSSResponse
import plus.spar.si.api.supershop.BuyCouponSSRequest
import plus.spar.si.api.supershop.BuyCouponSSTask
import plus.spar.si.api.supershop.CardInfoSSTask
import plus.spar.si.api.supershop.ClearSSRequest
import plus.spar.si.api.supershop.ClearSSTask
import plus.spar.si.api.supershop.CouponDetailsSSRequest
import plus.spar.si.api.supershop.CouponDetailsSSTask
import plus.spar.si.api.supershop.CouponsSSRequest
import plus.spar.si.api.supershop.CouponsSSTask
import plus.spar.si.api.supershop.FullBaseSSResponse
import plus.spar.si.api.supershop.FullBuyCouponSSResponse
import plus.spar.si.api.supershop.FullCardInfoSSResponse
import plus.spar.si.api.supershop.FullClearSSResponse
import plus.spar.si.api.supershop.FullCouponDetailsSSResponse
import plus.spar.si.api.supershop.FullCouponsSSResponse
import plus.spar.si.api.supershop.FullHistorySSResponse
import plus.spar.si.api.supershop.FullLocByZipSSResponse
import plus.spar.si.api.supershop.FullLoginSSResponse
import plus.spar.si.api.supershop.FullRefreshTokensSSResponse
import plus.spar.si.api.supershop.FullRegisterSSResponse
import plus.spar.si.api.supershop.FullRequestHceCardResponse
import plus.spar.si.api.supershop.HistorySSTask
import plus.spar.si.api.supershop.LocByZipSSRequest
import plus.spar.si.api.supershop.LocationsByZipSSTask
import plus.spar.si.api.supershop.LoginAccessTokenSSRequest
import plus.spar.si.api.supershop.LoginAccessTokenSSTask
import plus.spar.si.api.supershop.LoginSSRequest
import plus.spar.si.api.supershop.LoginSSResponse
import plus.spar.si.api.supershop.LoginSSTask
import plus.spar.si.api.supershop.LogoutSSTask
import plus.spar.si.api.supershop.Meta
import plus.spar.si.api.supershop.RefreshTokensSSRequest
import plus.spar.si.api.supershop.RefreshTokensSSTask
import plus.spar.si.api.supershop.RegisterSSRequest
import plus.spar.si.api.supershop.RegisterSSTask
import plus.spar.si.api.supershop.RegisterValidationSSRequest
import plus.spar.si.api.supershop.RegisterValidationSSTask
import plus.spar.si.api.supershop.RequestHceCardRequest
import plus.spar.si.api.supershop.RequestHceCardTask
import plus.spar.si.api.supershop.SSErrorCode
import plus.spar.si.api.supershop.SSErrorHelper
import plus.spar.si.api.supershop.SSForm
import plus.spar.si.api.supershop.SsidSSRequest
import plus.spar.si.api.supershop.TokensSSResponse
import plus.spar.si.api.supershop.WrapperSSResponse
import plus.spar.si.auth.SparAccount
import plus.spar.si.ui.myspar.supershop.SSClearMethod

import si.garratia.inuit.android.serverapi.Api
import si.garratia.inuit.android.serverapi.ApiBuilder
import si.garratia.inuit.android.serverapi.HttpConnectionParams
import si.garratia.inuit.android.serverapi.Result
import si.garratia.inuit.android.serverapi.SSApiNoTaskResultDataHandler
import si.garratia.inuit.android.serverapi.SSApiRequestErrorHandler
import si.garratia.inuit.android.serverapi.Task
import si.garratia.inuit.android.serverapi.TaskListener
import si.garratia.inuit.android.serverapi.TaskRunner
import si.garratia.inuit.android.serverapi.impl.DefaultDiskCache
import si.garratia.inuit.android.serverapi.impl.DefaultMemoryCache

private const val COOKIE_HEADER = "Cookie"
private const val DEFAULT_TIMEOUT_MS = 20000
private const val LOGOUT_TIMEOUT_MS = 10000

@StabilityInferred(parameters = 0)
class SuperShopDataManager private constructor( context: Context) : DataManagerInterface {
    private val serviceUrl: String
    private val apiKey: String

    /**
     * Runners waiting their turn. The list is synchronized, and an explicit lock is still taken
     * where a check and a change must happen together.
     */
    private val taskBucket: MutableList<SuperShopApiTaskRunner<*>>

    /**
     * Runners started through execute that have not yet reported back; ordinary tasks start only
     * while this is 0 or below.
     */
    @Volatile
    private var numOfRequestsInProgress: Int

    /**
     * 23 h 50 min is 85,800,000 ms; an access token older than this counts as expired.
     */
    private val ACCESS_TOKEN_VALIDITY: Long = TimeUnit.HOURS.toMillis(23) + TimeUnit.MINUTES.toMillis(50)
    /**
     * 29 days 23 h 45 min; past this, refreshToken asks for logout instead of renewing.
     */
    private val REFRESH_TOKEN_VALIDITY: Long = TimeUnit.DAYS.toMillis(29) + TimeUnit.HOURS.toMillis(23) + TimeUnit.MINUTES.toMillis(45)
    var registrationFirstStepDone: Boolean = false

    /**
     * Clearing authDone also resets registrationFirstStepDone.
     */
    var authDone: Boolean = false
        set(value) {
            if (!value) {
                registrationFirstStepDone = false
            }
            field = value
        }

    /**
     * While true, enrichRequestHeader cuts timeouts to 10 s and startLogout will not start again;
     * login and logout clear it.
     */
    var logoutInProgress: Boolean = false

    @JvmField
    var tokenRefreshInProgress: Boolean = false

    @JvmField
    var superShopCouponData: SuperShopSuperCoupon? = null

    /**
     * Session id. It starts empty and is filled from reply bodies, login data or the stored
     * account.
     */
    @Volatile
    private var ssid: String = ""

    /**
     * -1 marks unset; each invalidate method resets its matching timestamp to -1.
     */
    @JvmField
    var historyLastTimestamp: Long

    @JvmField
    var couponsLastTimestamp: Long

    @JvmField
    var cardInfoLastTimestamp: Long

    private val api: Api

    init {
        serviceUrl = context.getString(R.string.supershop_service_url)
        apiKey = context.getString(R.string.supershop_service_api_key)
        numOfRequestsInProgress = 0
        taskBucket = Collections.synchronizedList(ArrayList())

        historyLastTimestamp = -1
        couponsLastTimestamp = -1
        cardInfoLastTimestamp = -1

        // Installed as the process-wide default cookie handler, so it applies to every
        // HttpURLConnection in the app, not only these requests.
        CookieHandler.setDefault(MyCookieManager(serviceUrl))

        // Connect and read timeouts of 20 s each; during logout enrichRequestHeader lowers them
        // per connection.
        val httpConnectionParams = HttpConnectionParams()
        httpConnectionParams.setConnectTimeoutMs(DEFAULT_TIMEOUT_MS)
        httpConnectionParams.setReadTimeoutMs(DEFAULT_TIMEOUT_MS)

        // 20 MiB disk cache, 2 MiB memory cache, and cached entries kept for 2 minutes by default;
        // parsing and error handling come from DataManager's parser.
        api = ApiBuilder(context)
            .setDiskCache(DefaultDiskCache(context.cacheDir, 20L * 1024 * 1024))
            .setMemoryCache(DefaultMemoryCache(2 * 1024 * 1024))
            .setDefaultMaxCacheTimeMs(2L * 60 * 1000)
            .setHttpConnectionParams(httpConnectionParams)
            .setDataParser(DataManager.getInstance().dataParser)
            .setNoTaskResultDataHandler(SSApiNoTaskResultDataHandler())
            .setRequestErrorHandler(SSApiRequestErrorHandler(DataManager.getInstance().dataParser))
            .build()

        DeviceUtils.release()
    }

    /**
     * Sends the api key. authDone is set and onSuccess runs only for a 2xx meta status.
     * wasSuccessOrError gets this same listener, so a non-2xx reply arrives in its onFailed and
     * reaches onError.
     */
    private fun authenticate(onSuccess: () -> Unit, onError: (Throwable?) -> Unit) {
        val listener: TaskListener<FullBaseSSResponse?> = object : TaskListener<FullBaseSSResponse?> {
            override fun onSuccess(result: Result<FullBaseSSResponse?>?) {
                if (wasSuccessOrError(result, this)) {
                    authDone = true
                    onSuccess.invoke()
                }
            }

            override fun onFailed(th: Throwable?) {
                onError.invoke(th)
            }
        }

        val task: Task<FullBaseSSResponse?> = AuthSSTask(AuthSSRequest(apiKey))
        execute(task, listener)
    }

    private fun checkError502(th: Throwable?, listener: TaskListener<BaseSSResponse?>): Boolean {
        // The status code is taken from either exception type and stays -1 for anything else. Only
        // SSErrorCode.DATA_VALIDATION_ERROR is swapped for LogOutNeededException. Returning true
        // marks it handled, so the wrapper does not also forward the original error.
        var statusCode = -1
        if (th is ApiRequestException) {
            statusCode = th.statusCode
        } else if (th is SSApiRequestException) {
            statusCode = th.statusCode
        }

        AppLogger.logInfo("SuperShopDataManager - checkError502::statusCode $statusCode")
        AppLogger.logDebugException("SuperShopDataManager - checkError502", th)

        if (statusCode == SSErrorCode.DATA_VALIDATION_ERROR.code) {
            listener.onFailed(LogOutNeededException())
            return true
        }

        return false
    }

    private fun <T : WrapperSSResponse<out BaseSSResponse?>?> execute(
        task: Task<T>, listener: TaskListener<T>?,
        cacheEnabled: Boolean = false
    ): TaskRunner<T> {
        // Every task gets a runner whose listener passes the result on first, then frees a slot
        // and starts the next queued runner. Example: with count 0 and an empty queue, a coupons
        // call runs and the count becomes 1. A history call then waits in the queue. When coupons
        // finishes, the count drops to 0 and history starts.
        val taskRunner = SuperShopApiTaskRunner(
            setupTask(task), object : TaskListener<T> {
                override fun onFailed(th: Throwable?) {
                    listener?.onFailed(th)

                    // coerceAtLeast(0) keeps the count from going negative when resetBucket zeroed
                    // it while requests were still running.
                    numOfRequestsInProgress = (numOfRequestsInProgress - 1).coerceAtLeast(0)
                    runNextTaskInBucket()
                }

                override fun onSuccess(result: Result<T>) {
                    listener?.onSuccess(result)

                    numOfRequestsInProgress = (numOfRequestsInProgress - 1).coerceAtLeast(0)
                    runNextTaskInBucket()
                }
            },
            null, cacheEnabled
        )

        // Auth-flow tasks skip the queue. An ordinary task waiting for a refresh still counts as
        // running, so queued refresh tasks would wait for a count that only drops when that task
        // finishes.
        if (task is AuthSSTask || task is LoginAccessTokenSSTask || task is RefreshTokensSSTask) {
            ++numOfRequestsInProgress
            taskRunner.execute()
        } else {
            // Also requiring an empty queue keeps the order: a new task cannot overtake queued
            // ones.
            if (numOfRequestsInProgress <= 0 && taskBucket.isEmpty()) {
                ++numOfRequestsInProgress
                taskRunner.execute()
            } else {
                synchronized(taskBucket) {
                    taskBucket.add(taskRunner)
                }
            }
        }
        return taskRunner
    }

    /**
     * Cache-only reads skip the queue and the count, and the caller's listener gets results
     * without wasSuccessOrError.
     */
    private fun <T> executeCacheOnly(task: Task<T>, listener: TaskListener<T>?): TaskRunner<T> {
        val taskRunner = SuperShopApiTaskRunner<T>(setupTask(task), listener, null, true)
        taskRunner.executeCacheOnly()
        return taskRunner
    }

    /**
     * Both token getters read the stored login data on each access and give null when no one is
     * signed in.
     */
    private val accessToken: String?
        get() {
            val ssData: TokensSSResponse? = this.superShopData
            if (ssData != null) {
                return ssData.accessToken
            }
            return null
        }

    private val refreshToken: String?
        get() {
            val ssData: TokensSSResponse? = this.superShopData
            if (ssData != null) {
                return ssData.refreshToken
            }
            return null
        }

    /**
     * Adapts a listener of the inner response V to the wrapper type Z. The inner response is
     * passed on only for a 2xx meta status, either to onSuccessAction or directly to newListener.
     */
    private fun <V : BaseSSResponse?, Z : WrapperSSResponse<out V>?> getSsidWrapperListener(
        newListener: TaskListener<V>?,
        onSuccessAction: ((Result<Z>?, Result<V>) -> Unit)? = null,
        customOnFailedHandled: ((Throwable?) -> Boolean)? = null
    ): TaskListener<Z> {
        return object : TaskListener<Z> {
            override fun onSuccess(result: Result<Z>?) {
                if (wasSuccessOrError(result, this)) {
                    // The new result carries the wrapper's exception, with both timestamps set to
                    // 0.
                    val finalResult: Result<V> = Result<V>(
                        result?.data?.response,
                        0L,
                        0L,
                        result?.exception
                    )
                    if (onSuccessAction != null) {
                        onSuccessAction.invoke(result, finalResult)
                    } else {
                        newListener?.onSuccess(finalResult)
                    }
                }
            }

            override fun onFailed(th: Throwable?) {
                try {
                    // handled is null only when no handler was given; the error is forwarded when
                    // there is no handler or the handler returns false.
                    val handled = customOnFailedHandled?.invoke(th)
                    if (customOnFailedHandled == null || handled == false) {
                        newListener?.onFailed(th)
                    }
                } catch (e: StackOverflowError) {
                    try {
                        CrashReporter.instance.recordException(e)
                        logout()
                    } catch (e1: StackOverflowError) {
                        // nothing more can be done here
                    }
                }
            }
        }
    }

    /**
     * Keeps the full wrapper type for the caller; the extra actions run before the caller is told.
     */
    private fun <T : WrapperSSResponse<out BaseSSResponse?>?> getSsidWrapperListenerWithFull(
        newListener: TaskListener<T>?,
        onSuccessExtraAction: (() -> Unit)? = null,
        onErrorExtraAction: ((Throwable?) -> Unit)? = null
    ): TaskListener<T> {
        return object : TaskListener<T> {
            override fun onSuccess(result: Result<T>) {
                if (wasSuccessOrError(result, this)) {
                    if (onSuccessExtraAction != null) {
                        onSuccessExtraAction.invoke()
                    }
                    newListener?.onSuccess(result)
                }
            }

            override fun onFailed(th: Throwable?) {
                if (onErrorExtraAction != null) {
                    onErrorExtraAction.invoke(th)
                }
                newListener?.onFailed(th)
            }
        }
    }

    private fun <T> invalidateCache(task: Task<T>) {
        // The task gets this manager, as in setupTask, before the api looks up its cache entry.
        if (task is SparApiTask) {
            (task as SparApiTask).setDataManager(this)
        }
        api.invalidateCache(task)
    }

    private fun isTokenExpired(lastTimestamp: Long, maxValidityMs: Long): Boolean {
        val now = System.currentTimeMillis()
        val elapsed = now - lastTimestamp

        // Example: a token stamped exactly 24 hours ago has an elapsed time of 86,400,000 ms,
        // which exceeds 85,800,000, so the access token is expired while the refresh token is not.
        // A negative elapsed time, from a clock set back, also counts as expired.
        return (lastTimestamp == -1L || elapsed < 0 || elapsed > maxValidityMs)
    }

    /**
     * Logs in again with the stored access token. After a 2xx reply, the old tokens and their
     * timestamps are copied into the new login response, so token ages are kept, and the result is
     * saved.
     */
    private fun loginWithAccessToken(listener: TaskListener<BaseSSResponse?>) {
        val accessToken = accessToken
        if (accessToken != null) {
            val listener: TaskListener<FullLoginSSResponse?> = getSsidWrapperListener(
                listener,
                { o: Result<FullLoginSSResponse?>?, finalResult: Result<BaseSSResponse?> ->
                    if (o != null) {
                        val fullSSResponse: FullLoginSSResponse? = o.data
                        if (fullSSResponse != null) {
                            val response: LoginSSResponse? = fullSSResponse.response
                            if (response != null) {
                                val oldData: TokensSSResponse? = this.superShopData
                                if (oldData != null) {
                                    response.setTokens(
                                        oldData.accessToken, oldData.refreshToken,
                                        oldData.accessTokenTimestamp, oldData.refreshTokenTimestamp
                                    )
                                    DataManager.getInstance().onSsDataUpdated(response)
                                    AppLogger.logInfo("SuperShopDataManager - loginWithAccessToken updated")
                                } else {
                                    AppLogger.logDebug("SuperShopDataManager - loginWithAccessToken ssData was null!!!")
                                }
                            } else {
                                AppLogger.logDebug("SuperShopDataManager - loginWithAccessToken response was null!!!")
                            }
                        } else {
                            AppLogger.logDebug("SuperShopDataManager - loginWithAccessToken response was null!!!")
                        }
                    } else {
                        AppLogger.logDebug("SuperShopDataManager - loginWithAccessToken response was null!!!")
                    }

                    // In this lambda, listener is the method parameter, because the local wrapper
                    // is not in scope in its own initializer. The caller hears success even when
                    // nothing could be saved, and only then is the refresh flag cleared.
                    listener.onSuccess(finalResult)

                    tokenRefreshInProgress = false
                },
                { th: Throwable? -> this.checkError502(th, listener) }
            )

            // Here listener is the wrapper built above.
            val taskRunner = execute(LoginAccessTokenSSTask(LoginAccessTokenSSRequest(accessToken)), listener)
            if (taskRunner == null) {
                listener.onFailed(Exception("Missing access token!!!"))
            }
        } else {
            listener.onFailed(Exception("Missing access token!!!"))
        }
    }

    /**
     * Trades the stored refresh token for new tokens and saves them with both timestamps set to
     * now. It then calls loginWithAccessToken with the outer listener, so the caller hears back
     * only after that login step.
     */
    private fun refreshTokens(listener: TaskListener<BaseSSResponse?>) {
        val refreshToken = refreshToken
        if (refreshToken != null) {
            val listener: TaskListener<FullRefreshTokensSSResponse?> = getSsidWrapperListener(
                listener,
                { o: Result<FullRefreshTokensSSResponse?>?, finalResult: Result<BaseSSResponse?> ->
                    if (o != null) {
                        val fullSSResponse: FullRefreshTokensSSResponse? = o.data
                        if (fullSSResponse != null) {
                            val response: TokensSSResponse? = fullSSResponse.response
                            if (response != null) {
                                val oldData: LoginSSResponse? = this.superShopData
                                if (oldData != null) {
                                    val now: Long = System.currentTimeMillis()
                                    oldData.setTokens(response.accessToken, response.refreshToken, now, now)
                                    DataManager.getInstance().onSsDataUpdated(oldData)
                                    AppLogger.logInfo("SuperShopDataManager - refreshTokens updated")
                                } else {
                                    AppLogger.logDebug("SuperShopDataManager - refreshTokens ssData was null!!!")
                                }
                            } else {
                                AppLogger.logDebug("SuperShopDataManager - refreshTokens response was null!!!")
                            }
                        } else {
                            AppLogger.logDebug("SuperShopDataManager - refreshTokens response was null!!!")
                        }
                    } else {
                        AppLogger.logDebug("SuperShopDataManager - refreshTokens response was null!!!")
                    }

                    // The login step runs even when the reply had no tokens or no login data was
                    // stored.
                    loginWithAccessToken(listener)
                },
                { th: Throwable? -> this.checkError502(th, listener) })

            val taskRunner = execute(RefreshTokensSSTask(RefreshTokensSSRequest(refreshToken)), listener)
            if (taskRunner == null) {
                listener.onFailed(Exception("Missing refresh token!!!"))
            }
        } else {
            listener.onFailed(Exception("Missing refresh token!!!"))
        }
    }

    private fun runNextTaskInBucket() {
        // The count is raised before the runner executes, so completion callbacks from that runner
        // already see it counted.
        synchronized(taskBucket) {
            if (!taskBucket.isEmpty() && numOfRequestsInProgress <= 0) {
                val taskRunner = taskBucket[0]

                ++numOfRequestsInProgress
                taskBucket.removeAt(0)
                taskRunner.execute()
            }
        }
    }

    /**
     * Every task passes through here, so SparApiTask instances get this manager before running.
     */
    private fun <TResult> setupTask(task: Task<TResult>): Task<TResult> {
        if (task is SparApiTask) {
            task.setDataManager(this)
        }
        return task
    }

    fun startLogout(listener: TaskListener<BaseSSResponse?>? = null) {
        // Does nothing when no one is signed in or a logout is already under way.
        if (!isUserSignedIn || logoutInProgress) {
            return
        }

        logoutInProgress = true

        val task = LogoutSSTask(SsidSSRequest())
        execute(
            task,
            getSsidWrapperListener(listener,
                { o: Result<*>?, finalResult: Result<BaseSSResponse?> ->
                    logout()
                    if (listener != null) {
                        listener.onSuccess(finalResult)
                    }
                },
                { th: Throwable? -> logout() }
            ),
            false
        )

        // authDone is cleared as soon as the logout request has been handed to execute, not when
        // it finishes.
        authDone = false
    }

    @Synchronized
    private fun <T : WrapperSSResponse<out BaseSSResponse?>?> updateSsid(result: Result<out T>?): String {
        // Only a non-blank ssid from the reply replaces the current one, and DataManager is
        // notified each time.
        if (result?.data?.response?.ssid != null && !result.data!!.response!!.ssid.isNullOrBlank()) {
            ssid = result.data!!.response!!.ssid
            DataManager.getInstance().onSsidUpdated(ssid)
            AppLogger.logInfo("SuperShopDataManager - ssid updated")
        }
        return ssid
    }

    @Synchronized
    private fun <T : WrapperSSResponse<out BaseSSResponse?>?, Z> wasSuccessOrError(
        result: Result<out T>?,
        listener: TaskListener<Z>?,
        customOnFailedHandled: ((Int) -> Boolean)? = null
    ): Boolean {
        // A missing meta leaves status 0 and an empty message, so the call counts as failed.
        // Example: status 204 returns true; status 401 sends a parsed error to the listener's
        // onFailed and returns false.
        val meta: Meta? = result?.data?.meta
        var statusCode = 0
        var msg = ""
        var success = false

        if (meta != null) {
            statusCode = meta.status
            msg = meta.msg
            success = statusCode in 200..299
        }

        // The ssid is taken even from replies that fail.
        updateSsid(result)

        if (listener != null && !success) {
            // Form errors are passed only when the list is non-empty, otherwise null.
            val form: List<SSForm>? = result?.data?.response?.form?.takeIf { it.isNotEmpty() }
            if (customOnFailedHandled == null || customOnFailedHandled(statusCode) == false) {
                listener.onFailed(SSErrorHelper.getParsedError(statusCode, msg, result?.exception, form))
            }
        }

        return success
    }

    fun buyCoupon(id: String?, listener: TaskListener<FullBuyCouponSSResponse?>) {
        val task: Task<FullBuyCouponSSResponse?> = BuyCouponSSTask(BuyCouponSSRequest(id))
        // Writes such as buying a coupon or requesting a card run with cacheEnabled false; the
        // read calls below pass true.
        execute(task, getSsidWrapperListenerWithFull(listener), false)
    }

    fun clear(method: SSClearMethod, listener: TaskListener<FullClearSSResponse?>) {
        val task: Task<FullClearSSResponse?> = ClearSSTask(ClearSSRequest(method.value))
        execute(
            task,
            getSsidWrapperListenerWithFull(
                listener,
                null,
                { th: Throwable? ->
                    when (method) {
                        // Only a failed REGISTRATION clear resets the first-step flag; other
                        // methods change nothing on failure.
                        SSClearMethod.REGISTRATION -> {
                            registrationFirstStepDone = false
                        }
                    }
                }
            )
        )
    }

    override fun createEndpointUrl(endpoint: String): String {
        // Plain concatenation with no separator added; MyCookieManager builds its auth URL the
        // same way.
        return serviceUrl + endpoint
    }

    override fun createOAuth2Url(endpoint: String): String? {
        // No OAuth2 endpoint exists here, so null is returned.
        return null
    }

    override fun enrichRequestHeader(connection: HttpURLConnection, sign: Boolean, anonymize: Boolean) {
        // default, nothing to do
    }

    override fun getApi(): Api {
        return api
    }

    fun getCachedCardInfo(listener: TaskListener<FullCardInfoSSResponse?>) {
        val task: Task<FullCardInfoSSResponse?> = CardInfoSSTask()
        // The cache-only tasks are built without a request object, and the cached result goes
        // straight to the caller's listener.
        executeCacheOnly(task, listener)
    }

    fun getCachedCouponDetails(id: String?, listener: TaskListener<FullCouponDetailsSSResponse?>) {
        val task: Task<FullCouponDetailsSSResponse?> = CouponDetailsSSTask(id)
        executeCacheOnly(task, listener)
    }

    fun getCachedCoupons(listener: TaskListener<FullCouponsSSResponse?>) {
        val task: Task<FullCouponsSSResponse?> = CouponsSSTask()
        executeCacheOnly(task, listener)
    }

    fun getCachedHistory(listener: TaskListener<FullHistorySSResponse?>) {
        val task: Task<FullHistorySSResponse?> = HistorySSTask()
        executeCacheOnly(task, listener)
    }

    fun getCardInfo(listener: TaskListener<FullCardInfoSSResponse?>) {
        val task: Task<FullCardInfoSSResponse?> = CardInfoSSTask(SsidSSRequest())
        execute(task, getSsidWrapperListenerWithFull(listener), true)
    }

    fun getCouponDetails(id: String?, listener: TaskListener<FullCouponDetailsSSResponse?>) {
        val task: Task<FullCouponDetailsSSResponse?> = CouponDetailsSSTask(id, CouponDetailsSSRequest())
        execute(task, getSsidWrapperListenerWithFull(listener), true)
    }

    fun getCoupons(listener: TaskListener<FullCouponsSSResponse?>) {
        val task: Task<FullCouponsSSResponse?> = CouponsSSTask(CouponsSSRequest())
        execute(task, getSsidWrapperListenerWithFull(listener), true)
    }

    fun getHistory(listener: TaskListener<FullHistorySSResponse?>) {
        val task: Task<FullHistorySSResponse?> = HistorySSTask(SsidSSRequest())
        execute(task, getSsidWrapperListenerWithFull(listener), true)
    }

    fun getLocationByZip(request: LocByZipSSRequest, listener: TaskListener<FullLocByZipSSResponse?>) {
        val task: Task<FullLocByZipSSResponse?> = LocationsByZipSSTask(request)
        // Location lookup keeps the default cacheEnabled false.
        execute(task, getSsidWrapperListenerWithFull(listener))
    }

    @Synchronized
    fun getSsid(): String {
        // Falls back to the ssid in the stored login data, or an empty string. An empty value is
        // checked again on every call.
        if (TextUtils.isEmpty(ssid)) {
            val ssData: BaseSSResponse? = this.superShopData
            ssid = ssData?.ssid ?: ""
        }
        return ssid
    }

    @get:Synchronized
    val superShopData: LoginSSResponse?
        get() {
            // Read from the DataManager account on every access; it is null when there is no
            // account or no stored response, and isUserSignedIn and both expiry checks depend on
            // it.
            val account: SparAccount? = DataManager.getInstance().account
            return account?.ssResponse
        }

    override fun getUserCacheGroup(): String {
        return DataManager.getInstance().getUserCacheGroup()
    }

    fun invalidateCardInfo() {
        val task: Task<FullCardInfoSSResponse?> = CardInfoSSTask()
        invalidateCache(task)
        // Each invalidate method drops the cache entry for its task and resets the matching
        // timestamp.
        cardInfoLastTimestamp = -1
    }

    fun invalidateCouponDetails(id: String?) {
        val task: Task<FullCouponDetailsSSResponse?> = CouponDetailsSSTask(id, CouponDetailsSSRequest())
        invalidateCache(task)
    }

    fun invalidateCoupons() {
        val task: Task<FullCouponsSSResponse?> = CouponsSSTask()
        invalidateCache(task)
        couponsLastTimestamp = -1
    }

    fun invalidateHistory() {
        val task: Task<FullHistorySSResponse?> = HistorySSTask()
        invalidateCache(task)
        historyLastTimestamp = -1
    }

    val isAccessTokenExpired: Boolean
        get() {
            val superShopData: TokensSSResponse? = this.superShopData
            // Both expiry checks report true when no login data is stored.
            if (superShopData != null) {
                return isTokenExpired(superShopData.accessTokenTimestamp, ACCESS_TOKEN_VALIDITY)
            }
            return true
        }

    val isRefreshTokenExpired: Boolean
        get() {
            val superShopData: TokensSSResponse? = this.superShopData
            if (superShopData != null) {
                return isTokenExpired(superShopData.refreshTokenTimestamp, REFRESH_TOKEN_VALIDITY)
            }
            return true
        }

    val isUserSignedIn: Boolean get() {
        return superShopData != null
    }

    fun login(cardNumber: String?, password: String?, listener: TaskListener<LoginSSResponse?>) {
        val task: Task<FullLoginSSResponse?> = LoginSSTask(LoginSSRequest(cardNumber, password))
        execute<FullLoginSSResponse?>(task, object : TaskListener<FullLoginSSResponse?> {
            override fun onSuccess(result: Result<FullLoginSSResponse?>?) {
                if (wasSuccessOrError(result, this)) {
                    // Login data is saved with fresh token timestamps before the caller hears
                    // back. Clearing logoutInProgress lets a later logout start.
                    updateSSData(result)
                    logoutInProgress = false
                    listener.onSuccess(
                        Result<LoginSSResponse?>(
                            (result?.data)?.response, 0L, 0L,
                            result?.exception
                        )
                    )
                }
            }

            override fun onFailed(th: Throwable?) {
                listener.onFailed(th)
            }
        })
    }

    fun logout(): Boolean {
        // Only local state is cleared: login data, the request queue and the flags, then the
        // sign-out event is posted. Queued runners are dropped without any callback.
        DataManager.getInstance().onSsDataUpdated(null)
        resetBucket()
        logoutInProgress = false
        tokenRefreshInProgress = false

        EventBus.getDefault().post(SSSignOutEvent())

        // Always false, so it can serve as a failure handler that still lets the error through.
        return false
    }

    fun refreshToken(exc: Throwable, listener: TaskListener<BaseSSResponse?>) {
        if (isUserSignedIn) {
            // An expired refresh token ends in LogOutNeededException, which makes the handler log
            // out. Example: for SSReLoginRequiredException with both tokens 25 hours old, the
            // refresh token is still valid and the access token has expired, so refreshTokens runs
            // and then the login step.
            if (isRefreshTokenExpired) {
                listener.onFailed(LogOutNeededException())
            } else if (exc is SSAuthRequiredException) {
                // An SSAuthRequiredException first repeats the api-key auth, then refreshes or
                // logs in depending on the access token's age.
                authenticate(
                    {
                        if (isAccessTokenExpired) {
                            refreshTokens(listener)
                        } else {
                            loginWithAccessToken(listener)
                        }
                    },
                    { error: Throwable? -> listener.onFailed(error) }
                )
            } else if (exc is SSReLoginRequiredException) {
                if (isAccessTokenExpired) {
                    refreshTokens(listener)
                } else {
                    loginWithAccessToken(listener)
                }
            }
        } else {
            // With no one signed in, only the api-key auth runs, and success is reported with a
            // null result.
            authenticate(
                { listener.onSuccess(null) },
                { error: Throwable? -> listener.onFailed(error) }
            )
        }
    }

    fun register(
        request: RegisterSSRequest,
        listener: TaskListener<FullRegisterSSResponse?>
    ) {
        val task: Task<FullRegisterSSResponse?> = RegisterSSTask(request)
        execute(
            task,
            getSsidWrapperListenerWithFull(listener,
                { registrationFirstStepDone = true },
                null
            )
        )
    }

    fun registerValidation(
        request: RegisterValidationSSRequest,
        listener: TaskListener<FullRegisterSSResponse?>
    ) {
        val task: Task<FullRegisterSSResponse?> = RegisterValidationSSTask(request)
        execute(
            task,
            getSsidWrapperListenerWithFull(listener,
                { registrationFirstStepDone = false },
                { th: Throwable? ->
                    if (th is SSApiRequestException && th.statusCode == SSErrorCode.USER_NOT_ABLE_TO_AUTHORIZE.code) {
                        registrationFirstStepDone = false
                    }
                }
            )
        )
    }

    fun requestHceCard(request: RequestHceCardRequest, listener: TaskListener<FullRequestHceCardResponse?>) {
        val task: Task<FullRequestHceCardResponse?> = RequestHceCardTask(request)
        execute(task, getSsidWrapperListenerWithFull(listener), false)
    }

    fun resetBucket() {
        // Queued runners are dropped without notice. Requests already running still finish, and
        // their count decrease is held at 0.
        numOfRequestsInProgress = 0
        taskBucket.clear()
    }

    @Synchronized
    fun updateSSData(result: Result<FullLoginSSResponse?>?) {
        val response: LoginSSResponse? = result?.data?.response
        if (response != null) {
            // Both token timestamps are set to now, so expiry windows are measured from this
            // login.
            ssid = response.ssid
            response.accessTokenTimestamp = System.currentTimeMillis()
            response.refreshTokenTimestamp = System.currentTimeMillis()
            DataManager.getInstance().onSsDataUpdated(response)
            AppLogger.logInfo("SuperShopDataManager - ssData updated")
        } else {
            AppLogger.logDebug("SuperShopDataManager - ssData was null!!!")
        }
    }

    override fun enrichRequestHeader(connection: HttpURLConnection) {
        // Every request asks for JSON; during logout, connect and read timeouts drop to 10 s.
        connection.setRequestProperty("Accept", "application/json")
        if (logoutInProgress) {
            connection.setConnectTimeout(LOGOUT_TIMEOUT_MS)
            connection.setReadTimeout(LOGOUT_TIMEOUT_MS)
        }
    }

    override fun signRequestHeader(connection: HttpURLConnection, oauth2: OAuth2Response, jwt: String?) {
    }

    /**
     * Cookie handler that removes the Cookie header from requests whose URL contains serviceUrl +
     * "auth".
     */
    class MyCookieManager(private val serviceUrl: String) : CookieManager() {
        @Throws(IOException::class)
        override fun get(uri: URI?, requestHeaders: MutableMap<String, MutableList<String>>?): MutableMap<String, MutableList<String>> {
            var result = super.get(uri, requestHeaders)

            // Requests to the auth endpoint are sent without cookies.
            if (uri != null && uri.toString().contains(this.serviceUrl + "auth")) {
                // The header map is copied first because CookieManager.get returns a map that
                // cannot be modified.
                val headers = result.toMutableMap()
                headers.remove(COOKIE_HEADER)
                result = headers
            }

            return result
        }
    }

    companion object {

        /**
         * Calling getInstance before onApplicationCreate throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: SuperShopDataManager

        @JvmStatic
        fun getInstance(): SuperShopDataManager {
            return instance
        }

        @JvmStatic
        fun onApplicationCreate(context: Context) {
            // Each call builds a new manager, which also installs a new default cookie handler.
            instance = SuperShopDataManager(context)
        }
    }
}

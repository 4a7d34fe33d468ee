/*
 * Wraps the Gigya SDK for sign-in, registration, profile editing, account fetching and JWT
 * requests, and turns SDK results into CdcCallback calls. Each screen or API call builds its
 * parameters with buildScreenParams, which reads the signed-in user's UID and the language from
 * DataManager. Each call then passes an anonymous SDK callback. That callback sends accounts to
 * handleAccountSuccess and tokens to DataManager, and it sends failures through reportError.
 * Errors that carry one of three specific codes also sign the user out through DataManager.
 * initialize must run before any other call, because every method reaches the SDK through
 * getGigya.
 */
package cdc

import app.analytics2.AnalyticsDispatcher
import com.gigya.android.sdk.Gigya
import com.gigya.android.sdk.GigyaCallback
import com.gigya.android.sdk.GigyaLogger
import com.gigya.android.sdk.GigyaPluginCallback
import com.gigya.android.sdk.api.GigyaApiResponse
import com.gigya.android.sdk.network.GigyaError
import com.gigya.android.sdk.session.SessionInfo
import com.gigya.android.sdk.ui.plugin.GigyaPluginEvent
import hu.spar.mobile.R
import kotlin.jvm.JvmStatic
import plus.spar.si.AppLogger
import plus.spar.si.SparApplication
import plus.spar.si.api.DataManager
import plus.spar.si.api.GigyaException
import plus.spar.si.api.auth.EmployeeSaldo
import plus.spar.si.api.auth.SparUser
import plus.spar.si.api.auth.SuperShopCard
import plus.spar.si.api.auth.TokenExchangeResponse
import plus.spar.si.api.cdc.SparGigyaAccount
import plus.spar.si.api.event.UserUpdatedEvent
import plus.spar.si.auth.cdc.CdcCallbackType

object CdcManager {
    /**
     * Exposes the object itself so Java callers can write CdcManager.instance next to the static
     * dispatch methods.
     */
    @JvmField val instance = this

    /**
     * signout user If CDC error 404000 | 403005 | 403007
     */
    @JvmStatic
    fun dispatchLogoutError(error: GigyaError?) {
        // Delegates to the private check. A null error, or any other code, leaves the user signed
        // in.
        signOutOnLogoutError(error)
    }

    /**
     * handle plugin error
     */
    @JvmStatic
    fun dispatchPluginError(err: GigyaPluginEvent?, cdcCallbackType: CdcCallbackType, cdcCallback: CdcCallback?) {
        handlePluginError(err, cdcCallbackType, cdcCallback)
    }

    /**
     * handle account got successfully
     */
    @JvmStatic
    fun dispatchAccountSuccess(
        accountObj: SparGigyaAccount?,
        cdcCallbackType: CdcCallbackType?,
        mustHaveCrmId: Boolean,
        cdcCallback: CdcCallback?,
        updatedFrom: UserUpdatedEvent.UpdatedFrom?
    ) {
        handleAccountSuccess(accountObj, cdcCallbackType, mustHaveCrmId, cdcCallback, updatedFrom)
    }

    /**
     * signout user IF CDC error 404000 | 403005 | 403007
     */
    private fun signOutOnLogoutError(error: GigyaError?) {
        // Codes are compared as integers here, while the plugin path compares the same three
        // values as strings read from the event map.
        if (error != null && (error.errorCode == 404000 || error.errorCode == 403005 || error.errorCode == 403007)) {
            AppLogger.logError("CDC Manager: LogoutError(${error.errorCode}) - User signed out")
            DataManager.getInstance().signOutUser()
        }
    }

    private fun signOutOnLogoutErrorMap(eventMap: Map<String, Any>?) {
        // Plugin events carry the code in a loosely typed map, so only a String value can match. A
        // numeric value or a missing key leaves the session untouched.
        val errorCode = eventMap?.get("errorCode")
        if (errorCode is String && (errorCode == "404000" || errorCode == "403005" || errorCode == "403007")) {
            AppLogger.logError("CDC Manager: LogoutError(${errorCode}) - User signed out")
            DataManager.getInstance().signOutUser()
        }
    }


    /**
     * Fetches the current account asynchronously. Results reach the caller only through
     * cdcCallback, and a failure with a sign-out code also signs the user out.
     */
    fun fetchAccountInfo(
        cdcCallback: CdcCallback? = null,
        updatedFrom: UserUpdatedEvent.UpdatedFrom? = null,
        mustHaveCrmId: Boolean = true,
    ) {
        // Requests phone and address fields on top of the UID and language that buildScreenParams
        // supplies.
        val params = buildScreenParams().apply {
            this["extraProfileFields"] = "phones,address"
        }
        getGigya().send("accounts.getAccountInfo", params, object : GigyaCallback<GigyaApiResponse>() {
            override fun onSuccess(obj: GigyaApiResponse?) {
                try {
                    // Any exception thrown while parsing is caught below and reported as a
                    // GETACCOUNT error, so it does not escape the SDK callback.
                    val account: SparGigyaAccount? = obj?.parseAccountTo(SparGigyaAccount::class.java)
                    if (account != null) {
                        // mustHaveCrmId and updatedFrom pass through unchanged. A non-null
                        // updatedFrom makes handleAccountSuccess notify DataManager.
                        dispatchAccountSuccess(account, CdcCallbackType.GETACCOUNT, mustHaveCrmId, cdcCallback, updatedFrom)
                    } else {
                        cdcCallback?.onGigyaError(GigyaException("CdcManager.getAccount - parsedAccount == null"), CdcCallbackType.GETACCOUNT)
                    }
                } catch (e: Exception) {
                    AppLogger.logErrorWithException("CDC Manager: Get account info onError", e)
                    cdcCallback?.onGigyaError(GigyaException("CDC Manager: Get account info onError", e), CdcCallbackType.GETACCOUNT)
                }
            }

            override fun onError(error: GigyaError) {
                GigyaLogger.debug("CDC-GIGYA", "onError")
                AppLogger.logError("CDC Manager: Get account info onError - error: $error")
                // The caller hears about the failure before the sign-out check runs, so its error
                // handler runs while the old user is still signed in.
                cdcCallback?.onGigyaError(GigyaException(error.localizedMessage), CdcCallbackType.GETACCOUNT)
                dispatchLogoutError(error)
            }
        })
    }


    private fun getGigya(): Gigya<SparGigyaAccount> {
        // Every call fetches the SDK instance typed to SparGigyaAccount, so accounts and sessions
        // are handled as that class.
        return Gigya.getInstance(SparGigyaAccount::class.java)
    }

    private fun handlePluginError(err: GigyaPluginEvent?, cdcCallbackType: CdcCallbackType?, cdcCallback: CdcCallback?) {
        // A null event still reaches the callback, with a generic message in place of the event's
        // JSON.
        if (err != null) {
            reportError(GigyaException("CDC Manager: ${err.asJson()}"), cdcCallbackType, cdcCallback)
        } else {
            reportError(GigyaException("CDC Manager: Failed with unknown error."), cdcCallbackType, cdcCallback)
        }
        // Runs after the error report. For a null event the map lookup yields null, so no sign-out
        // happens.
        signOutOnLogoutErrorMap(err?.eventMap)

    }

    private fun reportError(error: Exception, cdcCallbackType: CdcCallbackType?, cdcCallback: CdcCallback?) {
        // Logs before forwarding, so the failure is recorded even when no callback is supplied.
        AppLogger.logErrorWithException("CDC Manager: OnError ", error)
        cdcCallback?.onGigyaError(error, cdcCallbackType)
    }

    internal fun handleAccountSuccess(
        accountObj: SparGigyaAccount?,
        cdcCallbackType: CdcCallbackType?,
        mustHaveCrmId: Boolean,
        cdcCallback: CdcCallback? = null,
        updatedFrom: UserUpdatedEvent.UpdatedFrom? = null
    ) {
        if (accountObj != null) {
            // The account's own session, when present, is installed in the SDK before the user
            // object is built.
            if (accountObj.sessionInfo != null) {
                getGigya().setSession(accountObj.sessionInfo!!)
            }
            // Card and saldo are carried over from the currently signed-in user onto the new
            // SparUser. With no signed-in user, both stay null.
            val superShopCard: SuperShopCard? = DataManager.getInstance().signedInUser?.getSuperShopCard()
            val employeeSaldo: EmployeeSaldo? = DataManager.getInstance().signedInUser?.getEmployeeSaldo()
            val sparUser = SparUser()
            sparUser.setGigyaAccount(accountObj, mustHaveCrmId)
            sparUser.setSuperShopCard(superShopCard)
            sparUser.setEmployeeSaldo(employeeSaldo)
            // Login and registration pass a null updatedFrom, so only account fetches tagged with
            // an update source notify DataManager.
            if (updatedFrom != null) {
                DataManager.getInstance().onUserUpdated(sparUser, updatedFrom)
            }
            if (cdcCallback != null) {
                cdcCallback.onAccountSuccess(sparUser, cdcCallbackType)
                // Returning here keeps the error report below from running after a successful
                // delivery.
                return
            }
        }
        reportError(GigyaException("CDC Manager: handleOnSuccess - account was null"), cdcCallbackType, cdcCallback)
    }

    /**
     * Init CDC gigya with its api key and api domain
     */
    @JvmStatic
    fun initialize(application: SparApplication) {
        // Debug output is switched off, but smart logging is still enabled for the application.
        GigyaLogger.setDebugMode(false)
        GigyaLogger.enableSmartLog(application)
        Gigya.setApplication(application)
        // The API key and domain come from string resources. This init must happen before any send
        // or showScreenSet call uses the instance.
        getGigya().init(SparApplication.getInstance().getString(R.string.gigya_api_key), SparApplication.getInstance().getString(R.string.gigya_api_domain))
    }

    /**
     * request to get JWT token from CDC
     */
    fun requestJwt(callback: CdcCallback?, force: Boolean, checkUserSignedIn: Boolean) {
        // With checkUserSignedIn false, the request goes ahead even when no user is signed in.
        if (checkUserSignedIn && !DataManager.getInstance().isUserSignedIn) {
            callback?.onGigyaError(GigyaException("User is not signed in!"), CdcCallbackType.JWT)
            return
        }
        // A new token is requested when forced or when DataManager reports the stored one expired.
        // Otherwise the stored jwt is handed back through the same callback.
        if (force || DataManager.getInstance().isJwtTokenExpired) {
            val params = buildScreenParams().apply {
                this["expiration"] = SparApplication.getInstance().getString(R.string.token_expiration)
                // The expiration comes from a string resource, and fields lists the account
                // attributes requested for the token.
                this["fields"] =
                    "UID,email,isVerified,data.spar.crmids.hu,firstName,lastName,phones,data.spar.customerType"
            }
            getGigya().send("accounts.getJWT", params, object : GigyaCallback<GigyaApiResponse>() {
                override fun onError(error: GigyaError) {
                    GigyaLogger.debug("CDC-GIGYA", "CDC Manager: onJwtError")
                    AppLogger.logError("CDC Manager: onJwtError - error: $error")
                    callback?.onGigyaError(GigyaException(error.localizedMessage), CdcCallbackType.JWT)
                    dispatchLogoutError(error)
                }

                override fun onSuccess(obj: GigyaApiResponse?) {
                    GigyaLogger.debug("CDC-GIGYA", "JWT - onSuccess $obj")
                    // The response counts as valid only when it is non-null and has an id_token
                    // key. Anything else falls through to the parse error below.
                    val validJwt = obj != null && obj.contains("id_token")
                    if (validJwt) {
                        val jwtToken: String? = obj!!.getField("id_token", String::class.java)
                        // DataManager stores the new token before the callback fires, so a
                        // callback that reads DataManager sees the updated value.
                        DataManager.getInstance().onUserAccessTokenUpdated(jwtToken)
                        callback?.onJwtSuccess(jwtToken!!)
                        return
                    }
                    callback?.onGigyaError(GigyaException("Failed to parse JWT token: validJwt = $validJwt"), CdcCallbackType.JWT)
                }
            })
        } else {
            // No network call happens on this path, so the callback runs before requestJwt
            // returns.
            callback?.onJwtSuccess(DataManager.getInstance().jwt)
        }
    }

    /**
     * check if user have session
     */
    fun hasSession(): Boolean {
        // Checks only whether the SDK holds a session object, not the sign-in state kept in
        // DataManager.
        return getGigya().session != null
    }

    /**
     * logout user from CDC
     */
    fun logout() {
        // Clears the SDK session only. This method does not touch DataManager's signed-in user.
        getGigya().logout()
        GigyaLogger.debug("CDC-GIGYA", "logout")
    }

    fun showProfileScreen(cdcCallback: CdcCallback?) {
        // Opens the profile screen set at its contact-info screen, with the current UID and
        // language.
        val params = buildScreenParams("hu-edit-contact-info")
        getGigya().showScreenSet("HU-ProfileUpdate", false, true, params, object : GigyaPluginCallback<SparGigyaAccount>() {
            override fun onError(err: GigyaPluginEvent?) {
                dispatchPluginError(err, CdcCallbackType.EDIT_ACCOUNT, cdcCallback)
            }

            override fun onCanceled() {
                AppLogger.logInfo("CDC Manager - change email: onCanceled")
                cdcCallback?.onGigyaCanceled()
                // Cancel and hide both refetch the account, tagged UPDATE_USER_DETAILS so
                // DataManager is notified, and both force a new JWT. Neither follow-up call
                // reports to the caller's callback.
                fetchAccountInfo(mustHaveCrmId = true, updatedFrom = UserUpdatedEvent.UpdatedFrom.UPDATE_USER_DETAILS)
                requestJwt(null, true, true)
            }

            override fun onHide(event: GigyaPluginEvent, reason: String?) {
                cdcCallback?.onGigyaHidden()
                fetchAccountInfo(mustHaveCrmId = true, updatedFrom = UserUpdatedEvent.UpdatedFrom.UPDATE_USER_DETAILS)
                requestJwt(null, true, true)
            }
        })
    }

    /**
     * Opens the login screen set. Depending on how the screen ends, a non-null callback receives
     * onAccountSuccess, onGigyaError, onGigyaCanceled or onGigyaHidden.
     */
    fun showLoginScreen(email: String?, cdcCallback: CdcCallback?) {
        // A blank or missing email means a fresh sign-in, so an existing SDK login or app user is
        // signed out first. When an email is given, the current session is kept.
        if (email.isNullOrBlank() && (getGigya().isLoggedIn() || DataManager.getInstance().isUserSignedIn)) {
            // without a prefilled email, sign out any existing session first
            DataManager.getInstance().signOutUser()
        }
        val params = buildScreenParams("hu-only-login-screen").apply {
            this["extraProfileFields"] = "phones,address"
        }
        if (!email.isNullOrBlank()) {
            // The email is nested under a context map that the screen set receives with the other
            // parameters.
            val context = HashMap<String, Any?>()
            context["email"] = email
            params["context"] = context
        }
        // The callback captures this flag so that onHide can tell a close after a successful login
        // apart from a dismissal.
        var loggedIn = false
        getGigya().showScreenSet("HU-Login", false, true, params, object : GigyaPluginCallback<SparGigyaAccount>() {
            override fun onError(err: GigyaPluginEvent?) {
                // A screen error is recorded as a failed login for analytics before the error is
                // dispatched.
                AnalyticsDispatcher.getInstance().onUserLogin(false)
                dispatchPluginError(err, CdcCallbackType.LOGIN, cdcCallback)
            }

            override fun onCanceled() {
                AppLogger.logInfo("CDC Manager: onCanceled")
                cdcCallback?.onGigyaCanceled()
            }

            override fun onLogin(accountObj: SparGigyaAccount) {
                GigyaLogger.debug("CDC-GIGYA", "Login - onSuccess $accountObj")
                // mustHaveCrmId is false and updatedFrom is null, so DataManager is not notified
                // here. A non-null callback receives onAccountSuccess.
                handleAccountSuccess(accountObj, CdcCallbackType.LOGIN, false, cdcCallback, null)
                AnalyticsDispatcher.getInstance().onUserLogin(true)
                // onHide checks this flag to suppress onGigyaHidden once a login has gone through.
                loggedIn = true
            }

            override fun onHide(event: GigyaPluginEvent, reason: String?) {
                super.onHide(event, reason)
                if (!loggedIn) {
                    cdcCallback?.onGigyaHidden()
                }
            }
        })
    }

    fun showRegistrationScreen(cdcCallback: CdcCallback?) {
        // Registration always signs out any existing SDK login or app user first. Login keeps the
        // session when an email is supplied.
        if (getGigya().isLoggedIn() || DataManager.getInstance().isUserSignedIn) {
            // sign out any existing session first
            DataManager.getInstance().signOutUser()
        }
        // Starts the combined login-registration screen set at its registration screen.
        val params = buildScreenParams("hu-registration")
        var loggedIn = false
        getGigya().showScreenSet("HU-LoginRegistration", false, true, params, object : GigyaPluginCallback<SparGigyaAccount>() {
            override fun onLogout() {
                AppLogger.logInfo("CDC Manager: onLogout")
            }

            override fun onLogin(accountObj: SparGigyaAccount) {
                GigyaLogger.debug("CDC-GIGYA", "Registration - onSuccess $accountObj")
                AppLogger.logInfo("CDC Manager: onLogin")
                handleAccountSuccess(accountObj, CdcCallbackType.REGISTER, false, cdcCallback, null)
                AnalyticsDispatcher.getInstance().onUserLogin(true)
                loggedIn = true
            }

            override fun onAfterSubmit(event: GigyaPluginEvent) {
                // Any submit whose response does not show a verified email, including one that
                // fails to parse, tells the caller to wait for email verification.
                if (!EmailVerificationChecker.isEmailVerified(event)) {
                    cdcCallback?.onWaitForEmailVerification()
                }
            }

            override fun onError(err: GigyaPluginEvent?) {
                AnalyticsDispatcher.getInstance().onUserLogin(false)
                // Besides reporting, this may sign the user out when the event map holds one of
                // the sign-out codes.
                dispatchPluginError(err, CdcCallbackType.REGISTER, cdcCallback)
                AppLogger.logInfo("CDC Manager: onError")
            }

            override fun onCanceled() {
                AppLogger.logInfo("CDC Manager: onCanceled")
                cdcCallback?.onGigyaCanceled()
            }

            override fun onHide(event: GigyaPluginEvent, reason: String?) {
                AppLogger.logInfo("CDC Manager: onHide - event: ${event.asJson()},   reason: $reason")
                if (!loggedIn) {
                    cdcCallback?.onGigyaHidden()
                }
            }
        })
    }

    /**
     * set gigya session data
     */
    fun storeTokenExchangeSession(response: TokenExchangeResponse) {
        // expires_in is a precondition here: a null value makes the !! throw a
        // NullPointerException.
        getGigya().setSession(SessionInfo(response.sessionSecret, response.sessionToken, response.expires_in!!))
    }

    fun buildScreenParams(startScreen: String? = null): MutableMap<String, Any> {
        // Each call returns a new map, so callers can add their own keys with apply without
        // affecting other requests.
        val params = HashMap<String, Any>()
        // UID is added only when a signed-in user has a Gigya account with a UID. startScreen is
        // added only when given, and lang is always set. Example:
        // buildScreenParams("hu-registration") with nobody signed in yields only startScreen and
        // lang.
        DataManager.getInstance().signedInUser?.gigyaAccount?.getUID()?.run {
            params["UID"] = this
        }
        startScreen?.run {
            params["startScreen"] = this
        }
        params["lang"] = DataManager.getInstance().fixLanguageForBackend()
        return params
    }
}

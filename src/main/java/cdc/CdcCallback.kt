/*
 * Defines the calls through which CdcManager reports screen dismissals, cancellations, pending
 * email verification, errors, fetched accounts and new JWT tokens back to its callers.
 */
package cdc

import plus.spar.si.api.auth.SparUser
import plus.spar.si.auth.cdc.CdcCallbackType

interface CdcCallback {
    fun onGigyaHidden()
    fun onGigyaCanceled()
    fun onWaitForEmailVerification()
    fun onGigyaError(e: Exception, callbackType: CdcCallbackType?)
    fun onAccountSuccess(sparUser: SparUser, callbackType: CdcCallbackType?)
    fun onJwtSuccess(jwtToken: String)
}

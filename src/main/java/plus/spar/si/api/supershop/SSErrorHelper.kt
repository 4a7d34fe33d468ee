/*
 * Turns SuperShop backend failures into typed exceptions and builds readable form error messages.
 * getEnrichedFormError prefixes a form's error with a localized field label. getParsedError maps a
 * status code to an auth, re-login or API exception, and clears the shared SuperShopDataManager
 * auth flags when the session must be set up again.
 */
package plus.spar.si.api.supershop

import android.content.Context
import hu.spar.mobile.R
import plus.spar.si.api.ApiErrorResponse
import plus.spar.si.api.ApiRequestException
import plus.spar.si.api.SSApiRequestException
import plus.spar.si.api.SSAuthRequiredException
import plus.spar.si.api.SSReLoginRequiredException
import plus.spar.si.api.SuperShopDataManager

object SSErrorHelper {
    fun getEnrichedFormError(context: Context, form: SSForm): String {
        val formFieldName = when (form.getName()) {
            SS_VALUE_FIRST_NAME -> context.getString(R.string.my_spar_ss_register_surname)
            SS_VALUE_LAST_NAME -> context.getString(R.string.my_spar_ss_register_name)
            SS_VALUE_EMAIL, SS_VALUE_EMAIL_CONFIRM -> context.getString(R.string.my_spar_ss_register_email)
            SS_VALUE_STREET -> context.getString(R.string.my_spar_ss_register_address)
            SS_VALUE_HOUSE_NUMBER -> context.getString(R.string.my_spar_ss_register_house_number)
            SS_VALUE_LOCATION -> context.getString(R.string.my_spar_ss_register_city)
            SS_VALUE_ZIP_CODE -> context.getString(R.string.my_spar_ss_register_postal_code)
            else -> null
        }
        // An unrecognized form name returns the bare error message; a known one fills the
        // formatted resource string with the label and the message.
        return if (formFieldName == null) {
            form.getErrorMessage()
        } else context.getString(R.string.my_spar_ss_register_form_exception, formFieldName, form.getErrorMessage())
    }

    fun getParsedError(status: Int, message: String?, elseException: Throwable?, form: List<SSForm>? = null): Throwable {
        val errorCode = SSErrorCode.fromCode(status)
        var parsedException: Throwable? = elseException
        var parsedForm: List<SSForm>? = form
        // An existing ApiRequestException is returned unchanged; only other causes, or a null
        // cause, are reinterpreted.
        if (parsedException !is ApiRequestException) {
            when {
                // Session-level codes mark the shared manager as unauthenticated with no token
                // refresh running, then signal that authentication is required.
                errorCode === SSErrorCode.AUTH_NEEDED || errorCode === SSErrorCode.MISSING_OR_INVALID_SSID || errorCode === SSErrorCode.INFRA_SESSION_EXPIRED -> {
                    SuperShopDataManager.getInstance().authDone = false
                    SuperShopDataManager.getInstance().tokenRefreshInProgress = false
                    parsedException = SSAuthRequiredException()
                }
                errorCode === SSErrorCode.LOGIN_NEEDED -> parsedException = SSReLoginRequiredException()
                // Any other non-zero status, e.g. 400, becomes an SSApiRequestException with error
                // type "400" and the message. If the caller passed no forms, those of an earlier
                // SSApiRequestException are kept.
                status != 0 -> {
                    val errorType = status.toString()
                    val response = ApiErrorResponse(errorType, message)
                    if (parsedException is SSApiRequestException) {
                        if (parsedForm == null) {
                            parsedForm = parsedException.getForm()
                        }
                    }
                    parsedException = SSApiRequestException(status, response, parsedForm)
                }
                // Status 0 with no cause still yields a non-null exception; status 0 with a
                // non-API cause returns that cause as is.
                parsedException == null -> parsedException = Exception("Result exception was null!!!")
            }
        }
        return parsedException
    }
}

/*
 * Reads a JWT's claims: the token is split on dots, and the second segment is base64-decoded into
 * a UTF-8 JSON string and passed to the data parser. isTokenNearExpiry compares the exp claim,
 * moved earlier by a lead time from resources, with the server clock.
 */
package app.core

import android.content.Context
import android.text.TextUtils
import hu.spar.mobile.R
import java.nio.charset.Charset
import java.util.Calendar
import plus.spar.si.AppLogger
import plus.spar.si.api.ApiDataParser
import plus.spar.si.api.DataManager
import plus.spar.si.api.jwt.JwtModel

object JwtUtils {
    fun <T> parseJwtPayload(jwtToken: String?, dataParser: ApiDataParser, clazz: Class<T>?): T? {
        if (jwtToken == null) return null
        if (!TextUtils.isEmpty(jwtToken)) {
            val jwtParts: Array<String> = jwtToken.split(".").toTypedArray()
            // A token without a dot gives null, and a decode failure or parser exception is logged
            // and also gives null.
            if (jwtParts.size > 1) {
                try {
                    val payload: ByteArray = StringUtils.base64DecodeBytes(jwtParts[1])!!
                    val payloadString = String(payload, Charset.forName("UTF-8"))
                    return dataParser.toObject(payloadString, clazz)
                } catch (ex: Exception) {
                    AppLogger.logErrorWithException("Error parsing jwt token payload", ex)
                }
            }
        }
        return null
    }


    fun isTokenNearExpiry(jwt: String, dataParser: ApiDataParser, context: Context): Boolean {
        val jwtModel = JwtUtils.parseJwtPayload(jwt, dataParser, JwtModel::class.java)
        jwtModel?.let {
            val exp: Number? = jwtModel.exp
            exp?.let {
                val expTimestamp: Long = exp.toLong()
                val expDate = Calendar.getInstance()
                expDate.timeInMillis = expTimestamp * 1000
                // Example: exp 1000 s with a 60 s lead gives 940000 ms, so any later server time
                // returns true; the resource must hold an integer.
                expDate.add(Calendar.SECOND, -context.getString(R.string.preemptive_token_refresh).toInt())
                return DataManager.getCurrentServerTimeMillis() > expDate.timeInMillis
            }
        }
        // An unparseable token or a missing exp is reported as not near expiry.
        return false
    }
}

/*
 * Parcelable card error with an optional code, text and blocked-until time, each defaulting to
 * null.
 */
package plus.spar.si.api.myspar.giftcard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class CardError(
    val code: String? = null,
    val text: String? = null,
    val blockedTill: Date? = null
) : Parcelable

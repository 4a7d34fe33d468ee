/*
 * Parcelable card details that hold an optional expiry date and balance, both defaulting to null.
 */
package plus.spar.si.api.myspar.giftcard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import plus.spar.si.api.catalog.Price
import java.util.Date

@Parcelize
data class CardInfo(
        val validTo: Date? = null,
        val balance: Price? = null) : Parcelable

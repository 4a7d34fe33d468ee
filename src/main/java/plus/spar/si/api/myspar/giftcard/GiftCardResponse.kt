/*
 * Wraps only a nullable, mutable list of gift cards for parceling.
 */
package plus.spar.si.api.myspar.giftcard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GiftCardResponse(
    var giftCards: MutableList<GiftCard>? = null,
) : Parcelable

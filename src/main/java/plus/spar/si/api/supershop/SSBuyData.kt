/*
 * Parcelable holder for an id, an optional name, points and a card number.
 */
package plus.spar.si.api.supershop

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SSBuyData(
    val id: String,
    val name: String?,
    val points: Long,
    val cardNum: String
) : Parcelable

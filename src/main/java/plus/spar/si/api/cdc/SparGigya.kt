/*
 * Parcelable container pairing nullable SparCrmids with a nullable integer customer type.
 */
package plus.spar.si.api.cdc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SparGigya(
    val crmids: SparCrmids?,
    val customerType: Int?
) : Parcelable

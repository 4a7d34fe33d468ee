/*
 * Parcelable value holding one nullable string, hu, nested inside SparGigya.
 */
package plus.spar.si.api.cdc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SparCrmids(
    val hu: String?
) : Parcelable

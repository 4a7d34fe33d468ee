/*
 * Parcelable wrapper whose mutable spar field holds the nested SparGigya values.
 */
package plus.spar.si.api.cdc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SparGigyaData(
    var spar: SparGigya?
) : Parcelable

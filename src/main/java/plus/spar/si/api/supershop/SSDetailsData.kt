/*
 * Parcelable pair of an id and an optional image URL.
 */
package plus.spar.si.api.supershop

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SSDetailsData(val id: String, val imageUrl: String?) : Parcelable

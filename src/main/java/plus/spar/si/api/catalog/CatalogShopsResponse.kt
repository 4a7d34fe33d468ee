/*
 * Parcelable list of shop ids, where shopsIds returns an empty list when shopIds is null.
 */
package plus.spar.si.api.catalog

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CatalogShopsResponse(
    val shopIds: List<Long>?
) : Parcelable {
    val shopsIds: List<Long> get() = shopIds ?: emptyList()
}

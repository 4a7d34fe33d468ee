/*
 * Parcelable titled, indexed group of catalog items, held in a field named coupons.
 */
package plus.spar.si.api.catalog

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CatalogItemsOrdered(
    var index: Int? = null,
    var title: String? = null,
    var coupons: List<CatalogItem>? = null
) : Parcelable

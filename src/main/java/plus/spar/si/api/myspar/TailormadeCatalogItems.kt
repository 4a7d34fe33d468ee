/*
 * Parcelable Gson model of an ordered list of catalog items with a flag for more items.
 */
package plus.spar.si.api.myspar

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import plus.spar.si.api.catalog.CatalogItem

@Parcelize
data class TailormadeCatalogItems(
    val hasMore: Boolean?,
    override val order: Int?,
    @SerializedName("items")
    val i: List<CatalogItem>? = arrayListOf()
) : Parcelable, MySparOrder {

    /**
     * Returns an empty list when the items key was null.
     */
    val items: List<CatalogItem>
        get() = i ?: emptyList()
}

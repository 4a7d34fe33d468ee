/*
 * Holds an identified, titled slider group parsed from the JSON key "cupons", ordered via
 * MySparOrder, whose exposed coupons are narrowed to one coupon type.
 */
package plus.spar.si.api.myspar

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import plus.spar.si.api.catalog.CatalogItem

@Parcelize
data class CouponSliderGroup(
    val id: String,
    override val order: Int?,
    val title: String?,
    @SerializedName("cupons")
    var c: List<CatalogItem>? = mutableListOf()
) : Parcelable, MySparOrder {

    /**
     * Filters again on every read, keeping only items whose type passes isHUInboxOnlyCoupon; a
     * null c yields an empty list.
     */
    val coupons: List<CatalogItem>
        get() = c?.filter { it.type.isHUInboxOnlyCoupon() } ?: emptyList()

}

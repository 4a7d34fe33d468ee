/*
 * Parcelable Gson model of a titled, ordered section holding coupon slider groups and catalog
 * coupons. Both raw lists may arrive null and are only read through getters that make them safe.
 */
package plus.spar.si.api.myspar

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import plus.spar.si.api.catalog.CatalogItem

@Parcelize
data class NonCmsCoupons(
    override val order: Int?,
    val title: String?,
    @SerializedName("couponGroups")
    var cg: List<CouponSliderGroup>? = arrayListOf(),

    @SerializedName("cupons")
    var c: List<CatalogItem>? = arrayListOf()
) : Parcelable, MySparOrder {

    /**
     * A null list from the JSON becomes an empty list, so callers never handle null groups.
     */
    val couponGroups: List<CouponSliderGroup>
        get() = cg ?: emptyList()

    // Only coupons of the inbox-only type are exposed
    val coupons: List<CatalogItem>
        get() = c?.filter { it.type.isHUInboxOnlyCoupon() } ?: emptyList()
}

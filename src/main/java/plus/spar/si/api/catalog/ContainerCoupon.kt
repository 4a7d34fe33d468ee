/*
 * A parcelable coupon container with display fields, a mutable coupon list, and a non-null view of
 * that list.
 */
package plus.spar.si.api.catalog

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ContainerCoupon(
    val id: String,
    val type: InboxCouponContainerType,
    val thumbnail: String?,
    val image: String?,
    val title: String?,
    val subTitle: String?,
    val description: String?,
    val url: String?,
    val preview: Boolean = false,
    var items: List<CmsCoupon>? = ArrayList()
) : Parcelable {
    /**
     * Returns an empty list when items has been set to null.
     */
    val coupons: List<CmsCoupon>
        get() = items ?: emptyList()
}

/*
 * Holds a titled coupon section parsed from the JSON key "coupons", exposing its position through
 * MySparOrder and passing between components as a Parcelable.
 */
package plus.spar.si.api.myspar

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import plus.spar.si.api.catalog.ContainerCoupon

@Parcelize
data class CmsLinkCoupons(
    override val order: Int?,
    val title: String?,
    @SerializedName("coupons")
    val c: MutableList<ContainerCoupon>? = mutableListOf()
) : Parcelable, MySparOrder {

    /**
     * Gives callers a non-null list, returning an empty one when parsing left the field null.
     */
    val coupons: List<ContainerCoupon>
        get() = c ?: emptyList()

}

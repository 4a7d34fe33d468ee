/*
 * Holds a titled coupon section parsed from the JSON key "coupons", with a replaceable list,
 * ordered via MySparOrder and passed as a Parcelable.
 */
package plus.spar.si.api.myspar

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import plus.spar.si.api.catalog.ContainerCoupon

@Parcelize
data class CmsOtherCoupons(
    override val order: Int?,
    val title: String?,
    @SerializedName("coupons")
    var c: MutableList<ContainerCoupon>? = mutableListOf()
) : Parcelable, MySparOrder {

    /**
     * Returns a new empty list whenever c is null, so callers never need a null check.
     */
    val coupons: List<ContainerCoupon>
        get() = c ?: listOf()

}

/*
 * Parcelable coupon entry with a details image and a teaser image. It has two ordering positions,
 * homeOrder from OrderInterface and order from MySparOrder. Whether its teaser shows also depends
 * on the current user's card state.
 */
package plus.spar.si.api.landing

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import plus.spar.si.api.DataManager
import plus.spar.si.api.myspar.MySparOrder

@Parcelize
class SuperShopSuperCoupon(
    override val homeOrder: Int? = null,
    override val order: Int? = null,
    val detailsImage: String? = null,
    val teaserImage: String? = null
) : Parcelable, OrderInterface, MySparOrder {
    /**
     * True only when the teaser image is non-blank and the DataManager instance reports a
     * SuperShop card; a null or blank image skips that lookup.
     */
    fun showTeaser(): Boolean =
        !teaserImage.isNullOrBlank() &&
        DataManager.getInstance().isUserWithSuperShopCard
}

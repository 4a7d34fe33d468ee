/*
 * Holds one coupon's catalog data as an immutable value that can be passed in a Parcel, with every
 * field but id nullable.
 */
package plus.spar.si.api.catalog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import plus.spar.si.api.auth.Barcode
import java.util.Date

/**
 * Parcelize generates the Parcelable code from the constructor properties, so each added property
 * must itself be parcelable.
 */
@Parcelize
data class CmsCoupon(
    val id: String,
    val title: String?,
    val description: String?,
    val barcode: Barcode?,
    val imageUrl: String?,
    val detailImageUrl: String?,
    val background: Int?,
    val couponBackground: CouponBackground?,
    val shoppingListItem: Boolean?,
    val price: Price?,
    val discount: String?,
    val validFrom: Date?,
    val validTo: Date?,
    val isExpired: Boolean?,
    val couponValidShortText: String?,
    val couponValidLongText: String?
): Parcelable {
    /**
     * Treats a null shoppingListItem as false, so callers always get a plain Boolean.
     */
    fun isShoppingListItem() = shoppingListItem ?: false
}

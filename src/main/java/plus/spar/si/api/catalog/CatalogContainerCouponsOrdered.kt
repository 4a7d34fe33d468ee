/*
 * Parcelable titled, indexed group of container coupons, where every field is nullable and
 * defaults to null.
 */
package plus.spar.si.api.catalog

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class CatalogContainerCouponsOrdered(
    var index: Int? = null,
    var title: String? = null,
    var coupons: List<ContainerCoupon?>? = null
) : Parcelable

/*
 * Parcelable pair of optional background data, one for preview and one for detail.
 */
package plus.spar.si.api.catalog

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class CouponBackground(
    val previewBackground: CouponBackgroundData?,
    val detailBackground: CouponBackgroundData?
) : Parcelable

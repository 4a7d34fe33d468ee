/*
 * Parcelable nullable colour and opacity, constructible only within the same module.
 */
package plus.spar.si.api.catalog

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class CouponBackgroundData
internal constructor(val color: String?, val opacity: Float?) : Parcelable

/*
 * Parcelable item that carries only a home ordering position, which defaults to null.
 */
package plus.spar.si.api.landing

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class ShopsOrder(
    override val homeOrder: Int? = null,
) : Parcelable, OrderInterface

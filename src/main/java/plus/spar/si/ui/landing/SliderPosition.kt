/*
 * Parcelable pair of an item position and an offset for a slider.
 */
package plus.spar.si.ui.landing

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SliderPosition(
    val itemPosition: Int,
    val offset: Int
) : Parcelable

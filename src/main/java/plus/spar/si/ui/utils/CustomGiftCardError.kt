/*
 * Exception holding a nullable error string that can also travel through a Parcel.
 */
package plus.spar.si.ui.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CustomGiftCardError(val error: String?) : Exception(), Parcelable

/*
 * Gigya SDK account subclass adding a mutable, nullable SparGigyaData payload, made Parcelable.
 */
package plus.spar.si.api.cdc

import android.os.Parcelable
import com.gigya.android.sdk.account.models.GigyaAccount
import kotlinx.parcelize.Parcelize

@Parcelize
open class SparGigyaAccount(
    var data: SparGigyaData?
) : GigyaAccount(), Parcelable

/*
 * Carries a gift card list plus a tutorial read from the JSON key nfc, which is exposed only
 * through a getter.
 */
package plus.spar.si.api.myspar.giftcard

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import plus.spar.si.api.landing.RichNews

@Parcelize
data class GiftCardNfcResponse(
    var giftCards: MutableList<GiftCard>? = null,
    @SerializedName("nfc") private var nfcTutorial: RichNews? = null
) : Parcelable {
    fun getNfcTutorial(): RichNews? = nfcTutorial
}

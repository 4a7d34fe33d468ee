/*
 * Holds a parcelable gift card behind the shared card interface; the card view, expiry and type
 * are computed from the stored fields on each read.
 */
package plus.spar.si.api.myspar.giftcard

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import plus.spar.si.api.auth.Barcode
import plus.spar.si.api.auth.Card
import plus.spar.si.api.catalog.MySparCardType
import plus.spar.si.api.myspar.CardInterface
import java.util.Date

@SuppressLint("ParcelCreator")
@Parcelize
data class GiftCard(
    var serialNumber: String? = null,
    override var pin: String? = null,
    var barcode: Barcode? = null,
    val created: Date? = null,
    var isDeleted: Boolean? = null,
    private val requestId: String? = null,
    override var isCreated: Boolean? = null,
    override var lastUpdated: Date? = null,
    override val cardInfo: CardInfo? = null,
    override val error: CardError? = null
) : CardInterface, Parcelable {
    val reqIdString: String?
        get() = requestId

    /**
     * Builds a new Card on each read, taking the balance from cardInfo.
     */
    override val card: Card?
        get() = Card(cardInfo?.balance, barcode, serialNumber)

    override val cardType: MySparCardType
        get() = MySparCardType.GIFT_CARD

    /**
     * Declared outside the constructor, so it is not parceled or compared.
     */
    override var showOverlay: Boolean = false

    override val validTo: Date?
        get() = cardInfo?.validTo

    override val name: String?
        get() = null

    /**
     * Compares the serial number and barcode value only; null on both sides counts as equal.
     */
    fun isSame(card: GiftCard): Boolean {
        return serialNumber == card.serialNumber && barcode?.value == card.barcode?.value
    }

    /**
     * Fails on a blank serial or PIN, or on a missing barcode or creation date.
     */
    fun isValid(): Boolean {
        return !(serialNumber.isNullOrBlank() ||
            pin.isNullOrBlank() ||
            barcode == null ||
            created == null)
    }
}

/*
 * Describes a card as a Parcelable contract: its identity, validity and PIN data, its card type,
 * and a fetched info or error result, with lastUpdated and showOverlay left writable for callers.
 */
package plus.spar.si.api.myspar

import android.os.Parcelable
import plus.spar.si.api.auth.Card
import plus.spar.si.api.catalog.MySparCardType
import plus.spar.si.api.myspar.giftcard.CardError
import plus.spar.si.api.myspar.giftcard.CardInfo
import java.util.Date

interface CardInterface : Parcelable {
    val card: Card?
    val validTo: Date?
    val name: String?
    val pin: String?
    val cardType: MySparCardType
    val cardInfo: CardInfo?
    val error: CardError?
    var lastUpdated: Date?
    val isCreated: Boolean?
    var showOverlay: Boolean
}

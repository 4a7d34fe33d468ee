/*
 * Sends the gift card response to the "Giftcard/info" endpoint with blocked cards removed and each
 * remaining card's pin and barcode value encrypted. The constructor replaces the item's card list
 * before the body is built. After the request, the server time from the headers is posted as a
 * sticky event, and cards that fail isValid are removed from the parsed reply.
 */
package plus.spar.si.api.myspar.giftcard

import app.core.CryptoUtils
import org.greenrobot.eventbus.EventBus
import plus.spar.si.api.BasePostTask
import plus.spar.si.api.auth.Barcode
import plus.spar.si.api.event.PostGiftCardResponseUpdatedEvent
import java.io.InputStream
import java.io.UnsupportedEncodingException

open class PostGiftCardsInfoTask(private val item: GiftCardResponse) : BasePostTask<GiftCardResponse>(
  GiftCardResponse::class.java) {

  init {
    // Skip blocked cards and send copies with encrypted pin and barcode value
    item.giftCards = item.giftCards?.filter { !SyncGiftCardsManager.isCardBlocked(it) }?.map { giftCard ->
      giftCard.copy(barcode = Barcode(giftCard.barcode))
    }?.onEach { card ->
      card.pin = CryptoUtils.encrypt(card.pin)
      card.barcode?.value = CryptoUtils.encrypt(card.barcode?.value)
    }?.toMutableList()
    setMaxCacheTimeMs(0)
  }

  override fun createUrl(): String {
    return createEndpointUrl("Giftcard/info")
  }

  override fun getBodyObject(): Any {
    return item
  }

  override fun parseHeaders(responseCode: Int, headers: Map<String, List<String>>?) {
    super.parseHeaders(responseCode, headers)
    EventBus.getDefault().postSticky(PostGiftCardResponseUpdatedEvent(serverTime))
  }

  @Throws(UnsupportedEncodingException::class)
  override fun parse(stream: InputStream): GiftCardResponse {
    return super.parse(stream)!!.apply {
      giftCards?.let {
        // Walks backwards so removeAt never shifts an index that has not been checked yet.
        for (i in it.size - 1 downTo 0) {
          if (!it[i].isValid()) {
            it.removeAt(i)
          }
        }
        giftCards = it
      }
    }
  }
}

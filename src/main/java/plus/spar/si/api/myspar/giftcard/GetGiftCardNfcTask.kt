package plus.spar.si.api.myspar.giftcard

import plus.spar.si.api.BaseGetTask

/**
 * Loads the signed-in user's gift cards together with the NFC tutorial. Pin and barcode come
 * encrypted; SyncGiftCardsManager decrypts them.
 */
class GetGiftCardNfcTask : BaseGetTask<GiftCardNfcResponse>(GiftCardNfcResponse::class.java) {

    override fun createUrl(): String {
        return createEndpointUrl("Profile/giftcard")
    }
}

/*
 * Sends a gift card to the Profile/giftcard endpoint through the inherited request flow; a null
 * item fails at construction with a NullPointerException.
 */
package plus.spar.si.api.myspar.giftcard

import org.greenrobot.eventbus.EventBus
import plus.spar.si.api.event.AddGiftCardResponseUpdatedEvent

class AddGiftCardsTask(item: GiftCardResponse?) : PostGiftCardsInfoTask(item!!) {
    override fun createUrl(): String {
        return createEndpointUrl("Profile/giftcard")
    }

    override fun parseHeaders(responseCode: Int, headers: Map<String, List<String>>?) {
        super.parseHeaders(responseCode, headers)
        // Posted after the base header handling, so serverTime is read afterwards; because the
        // event is sticky, subscribers that register later still receive it.
        EventBus.getDefault().postSticky(AddGiftCardResponseUpdatedEvent(serverTime))
    }
}

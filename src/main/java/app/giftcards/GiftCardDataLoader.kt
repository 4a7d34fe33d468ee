/*
 * Loads the user's gift card information, with caching. Loading is delegated to
 * SyncGiftCardsManager, and invalidating clears that manager's cache. While registered for events,
 * the loader also subscribes itself to the default EventBus, so each GiftCardAddedEvent
 * invalidates the data.
 */
package app.giftcards

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import plus.spar.si.api.DataLoaderResult
import plus.spar.si.api.DataLoaderWithCache
import plus.spar.si.api.event.GiftCardAddedEvent
import plus.spar.si.api.myspar.giftcard.GiftCardResponse
import plus.spar.si.api.myspar.giftcard.SyncGiftCardsManager
import si.garratia.inuit.android.dataloader.DataListener
import si.garratia.inuit.android.dataloader.DataLoaderListener

class GiftCardDataLoader constructor(listener: DataLoaderListener<GiftCardResponse, DataLoaderResult<GiftCardResponse>>) :
    DataLoaderWithCache<Void?, GiftCardResponse>(listener) {
    /**
     * The input is unused (Void?), and the manager reports its result straight to the given
     * listener.
     */
    override fun getData(input: Void?, dataListener: DataListener<GiftCardResponse, DataLoaderResult<GiftCardResponse>>) {
        SyncGiftCardsManager.updateGiftCardsInfo(dataListener)
    }

    override fun invalidateCache(input: Void?) {
        SyncGiftCardsManager.invalidateCache()
    }

    override fun onEventRegister() {
        super.onEventRegister()
        // Register and unregister are paired with the base class calls, so the loader leaves the
        // bus when its events are unregistered.
        EventBus.getDefault().register(this)
    }

    override fun onEventUnregister() {
        super.onEventUnregister()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMessageEvent(event: GiftCardAddedEvent?) {
        // No input exists for this loader, so null is passed as the Void argument.
        invalidate(null, true)
    }
}

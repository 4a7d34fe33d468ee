/*
 * Keeps the unread inbox coupon count in SettingsManager and posts InboxCounterEvent whenever it
 * changes. updateCounter fetches the inbox and counts the coupons whose promo number is not among
 * those saved by resetCounter. resetCounter saves the current numbers and sets the count to 0.
 */
package plus.spar.si.api.myspar

import org.greenrobot.eventbus.EventBus
import plus.spar.si.api.DataManager
import plus.spar.si.api.SettingsManager
import plus.spar.si.api.catalog.CatalogItem
import plus.spar.si.api.event.InboxCounterEvent
import si.garratia.inuit.android.serverapi.Result
import si.garratia.inuit.android.serverapi.TaskListener

/**
 * Counts the inbox coupons the user has not seen yet, by promo number against the numbers stored
 * at the last reset.
 */
class MySparInboxUnreadCounter {

    val counter: Int
        get() = SettingsManager.getInboxUnreadCounter()

    fun updateCounter() {
        if (!DataManager.getInstance().isUserSignedIn) {
            // While signed out, the stored count stays as it was.
            return
        }
        DataManager.getInstance().getMySparInbox(object : TaskListener<MySparInboxResponse> {
            override fun onSuccess(result: Result<MySparInboxResponse>?) {
                // A failed request or a reply without data leaves the count unchanged.
                val coupons = result?.data?.coupons ?: return
                val seen = SettingsManager.getInboxLastSeenCouponPromoNumbers() ?: emptyList()
                SettingsManager.setInboxLastTimestamp(System.currentTimeMillis())
                // For example, promo numbers [7, 9, 12] checked against saved [7, 9] give 1. The
                // saved list never holds null, so a coupon with no promo number always counts as
                // unread.
                setCounter(coupons.count { it.promoNumber !in seen })
            }

            override fun onFailed(error: Throwable?) {
            }
        }, null, false, DataManager.MAX_CACHE_SPAM_PREVENTION_TIME)
    }

    fun resetCounter(coupons: List<CatalogItem>?) {
        // Null promo numbers are dropped, and a null list saves an empty one, after which every
        // coupon counts as unread.
        SettingsManager.setInboxLastSeenCouponPromoNumbers(coupons?.mapNotNull { it.promoNumber } ?: emptyList())
        setCounter(0)
    }

    private fun setCounter(count: Int) {
        SettingsManager.setInboxUnreadCounter(count)
        EventBus.getDefault().post(InboxCounterEvent())
    }
}

/*
 * Hosts CardsGuestFragment without a toolbar. When a new intent arrives, its action is routed to
 * the fragment to open the first gift card, show the loyalty card or show the coupons page. Other
 * actions are ignored, and default handling runs afterwards.
 */
package plus.spar.si.ui.cards

import android.content.Intent
import app.mvp.FragmentPlaceholderActivity
import plus.spar.si.ui.BaseFragment

/**
 * This class contains card fragments for the non-logged in store.
 */
class CardsGuestActivity : FragmentPlaceholderActivity() {
    override fun hasToolbar() = false
    override fun createFragment(): BaseFragment = CardsGuestFragment()

    override fun onNewIntent(intent: Intent) {
        // The cast requires the hosted fragment to be a CardsBaseFragment.
        if ("CardsBaseFragment.openFirstGiftCard" == intent.action) {
            (getFragment() as CardsBaseFragment<*>).selectFirstGiftCard(true)
        } else if ("CardsBaseFragment.openLoyaltyCard" == intent.action) {
            (getFragment() as CardsBaseFragment<*>).showLoyaltyCard()
        } else if ("CardsBaseFragment.openCoupons" == intent.action) {
            (getFragment() as CardsBaseFragment<*>).showCouponsPage()
        }

        super.onNewIntent(intent)
    }
}

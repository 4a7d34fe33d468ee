/*
 * Shows a pager of the user's cards and remembers the selected page for each item in a
 * StateBundle. The page is stored under the key FormatUtils.mySparCardsSelectedPageKey(itemId). On
 * bind, the item hands the cloud background to the base view, resets the holder's page listeners,
 * and binds the cards at the index that state.getClampedIndex returns for that key. It then
 * listens to page changes itself. Each page selection stores the new index, clears the cloud view,
 * and may report analytics and shortcut usage.
 */
package app.giftcards

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.analytics2.AnalyticsDispatcher
import app.error.CardActions
import app.error.CardPagerHolder
import app.error.CloudCardView
import app.info.items.StateBundle
import hu.spar.mobile.R
import plus.spar.si.api.auth.SparUser
import plus.spar.si.api.catalog.MySparCardType
import plus.spar.si.api.myspar.CardInterface
import plus.spar.si.ui.utils.FormatUtils
import plus.spar.si.ui.utils.ShortcutsManager
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = CardPagerHolder::class, layout = R.layout.item_my_spar_card)
class MySparCardItem(
    private val user: SparUser?,
    private val presenter: CardActions,
    private val baseInterface: CloudCardView,
    private val cards: List<CardInterface>,
    private val itemId: Int,
    private val state: StateBundle
) : AnnotationRecyclerItem(), ViewPager.OnPageChangeListener {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as CardPagerHolder).also {
            baseInterface.setCloudBackground(it.cloudBackground)
            // Resetting comes before bindCards and addPageListener. A recycled holder then gets
            // this item as its listener only after the cards are bound.
            it.resetPageListeners()
            it.bindCards(
                user,
                cards,
                state.getClampedIndex(cards, FormatUtils.mySparCardsSelectedPageKey(itemId)),
                presenter
            )
            it.addPageListener(this)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing.
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Do nothing.
    }

    override fun onPageSelected(position: Int) {
        state.putInt(FormatUtils.mySparCardsSelectedPageKey(itemId), position)
        baseInterface.clearCloudView()
        // The size check keeps a position past the end of cards from being read. For example, with
        // two cards, position 2 skips the gift card check.
        if (position < cards.size && cards[position].cardType == MySparCardType.GIFT_CARD) {
            AnalyticsDispatcher.getInstance().onGiftCardSwiped()
        }
        // This fires whenever the second page (position 1) is selected, whatever that card's type
        // is.
        if (position == 1) {
            ShortcutsManager.reportShortcutUsed("firstgiftcard")
        }
    }

}

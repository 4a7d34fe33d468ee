/*
 * Renders the add-gift-card row of a RecyclerView. HolderCreator pairs this item with
 * AddGiftCardHolder and the item_add_gift_card layout. Each bind hands the item's CardActions to
 * the holder, and the holder's button then calls openAddGiftCard.
 */
package app.giftcards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.error.CardActions
import app.ui.binding.AddCardBinding
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = AddGiftCardItem.AddGiftCardHolder::class, layout = R.layout.item_add_gift_card)
class AddGiftCardItem(private val presenter: CardActions) : AnnotationRecyclerItem() {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as AddGiftCardHolder).bindPresenter(presenter)
    }

    class AddGiftCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AddCardBinding.bind(itemView)
        private fun onAddClick(presenter: CardActions, view: View) {
            presenter.openAddGiftCard()
        }

        /**
         * The listener is replaced on every bind, so a recycled holder always calls the presenter
         * of the item it was last bound to.
         */
        fun bindPresenter(presenter: CardActions) {
            binding.btnAddCard.setOnClickListener { view -> onAddClick(presenter, view) }
        }
    }
}

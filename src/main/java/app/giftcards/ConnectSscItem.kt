/*
 * Renders a RecyclerView row holding a connect button. HolderCreator ties the item to
 * ConnectSscHolder and item_connect_ssc. Each bind passes the item's SuperShopCardPresenter to the
 * holder, and a click on the button calls openSuperShopConnect.
 */
package app.giftcards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConnectButtonBinding
import hu.spar.mobile.R
import plus.spar.si.ui.cards.SuperShopCardPresenter
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = ConnectSscItem.ConnectSscHolder::class,
    layout = R.layout.item_connect_ssc)
class ConnectSscItem(private val presenter: SuperShopCardPresenter) : AnnotationRecyclerItem() {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as ConnectSscHolder).bindPresenter(presenter)
    }

    class ConnectSscHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ConnectButtonBinding.bind(itemView)
        private fun onConnectClick(presenter: SuperShopCardPresenter, view: View) {
            presenter.openSuperShopConnect()
        }

        /**
         * The listener is set anew on every bind, so a recycled holder calls the presenter of its
         * current item, not an earlier one.
         */
        fun bindPresenter(presenter: SuperShopCardPresenter) {
            binding.connectButton.setOnClickListener { view -> onConnectClick(presenter, view) }
        }
    }
}

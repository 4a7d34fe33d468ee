/*
 * List row offering two NFC card actions. The item holds an NfcPresenter, and each bind attaches
 * click listeners to the apply and received-SMS buttons that forward to it.
 */
package app.error

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardApplyBinding
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = NfcCardItem.NfcCardHolder::class, layout = R.layout.item_activate_nfc_card)
@StabilityInferred(parameters = 0)
class NfcCardItem(private val presenter: NfcPresenter) : AnnotationRecyclerItem() {
	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		(viewHolder as NfcCardHolder).bindPresenter(presenter)
	}

	class NfcCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val binding = CardApplyBinding.bind(itemView)

		fun bindPresenter(presenter: NfcPresenter) {
			// Listeners are replaced on every bind, so a recycled holder calls the presenter of
			// the item bound to it last.
			binding.btnApplyForCard.setOnClickListener { presenter.onApplyForCardClicked() }
			binding.btnReceivedSms.setOnClickListener { presenter.onReceivedSmsClicked() }
		}
	}
}

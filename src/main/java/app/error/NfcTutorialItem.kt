/*
 * List row with a button that opens an NFC tutorial. The item carries the presenter and the
 * RichNews to show, and each bind points the button's click at onTutorialClicked with that
 * RichNews.
 */
package app.error

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NfcTutorialBinding
import hu.spar.mobile.R
import plus.spar.si.api.landing.RichNews
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = NfcTutorialItem.NfcTutorialHolder::class, layout = R.layout.item_nfc_tutorial)
@StabilityInferred(parameters = 0)
class NfcTutorialItem(private val presenter: NfcPresenter, private val nfcTutorial: RichNews) : AnnotationRecyclerItem() {
	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
		(viewHolder as NfcTutorialHolder).bindTutorial(presenter, nfcTutorial)
	}

	class NfcTutorialHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val binding = NfcTutorialBinding.bind(itemView)

		fun bindTutorial(presenter: NfcPresenter, nfcTutorial: RichNews) {
			// The lambda captures this bind's arguments, so rebinding a recycled holder replaces
			// the tutorial it passes.
			binding.btnShowNfcTutorial.setOnClickListener { presenter.onTutorialClicked(nfcTutorial) }
		}
	}
}

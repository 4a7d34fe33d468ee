/*
 * Card that opens the home section when tapped. The item is its own click listener, and each bind
 * sets it on both the card view and its see-all button, so either one calls openHomeSection on the
 * presenter.
 */
package app.error

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SeeAllCardBinding
import hu.spar.mobile.R
import plus.spar.si.ui.myspar.MySparInboxPresenter
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = TailorMadeMoreItem.TailorMadeMoreHolder::class, layout = R.layout.item_my_spar_tailor_made_more)
@StabilityInferred(parameters = 0)
class TailorMadeMoreItem(private val presenter: MySparInboxPresenter) : AnnotationRecyclerItem(), View.OnClickListener {
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		(holder as TailorMadeMoreHolder).bindClickListener(this)
	}

	/**
	 * The clicked view is ignored because both targets lead to the same presenter call.
	 */
	override fun onClick(v: View?) {
		presenter.openHomeSection()
	}

	class TailorMadeMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val binding = SeeAllCardBinding.bind(itemView)

		fun bindClickListener(clickListener: View.OnClickListener) {
			binding.cardView.setOnClickListener(clickListener)
			binding.seeAllButton.setOnClickListener(clickListener)
		}
	}
}

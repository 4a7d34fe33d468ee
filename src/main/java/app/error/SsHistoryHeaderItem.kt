/*
 * Binds a header row whose filter button shows a highlighted background while isSelected is true.
 * Tapping the button asks the AccountView to open the history filter. The item stores the flag and
 * the presenter, and the holder applies both on each bind.
 */
package app.error

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.giftcards.AccountView
import app.ui.binding.FilterButtonBinding
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@StabilityInferred(parameters = 0)
@HolderCreator(
    holder = SsHistoryHeaderItem.SsHistoryHeaderHolder::class,
    layout = R.layout.item_ss_card_history_header
)
class SsHistoryHeaderItem(
    private val isSelected: Boolean,
    private val presenter: AccountView
) : AnnotationRecyclerItem() {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as SsHistoryHeaderHolder).bind(
            isSelected,presenter
        )
    }

    @StabilityInferred(parameters = 0)
    class SsHistoryHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Created once per holder and reused for every item this holder displays.
         */
        private val binding = FilterButtonBinding.bind(itemView)

        fun bind(isSelected: Boolean, presenter: AccountView) {
            with(binding.btnFilter) {
                // Set to null when not selected, so a recycled holder does not carry over the
                // highlight from an earlier bind.
                background =
                    if (isSelected)
                        ContextCompat.getDrawable(context, R.drawable.background_history_filter)
                    else null

                // Replaced on every bind. It calls openHistoryFilter whether or not the button is
                // selected.
                setOnClickListener {
                    presenter.openHistoryFilter()
                }
            }
        }
    }
}

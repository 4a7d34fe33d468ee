/*
 * Fills one history row from an SSHistory entry: partner, address, a date formatted through
 * FormatUtils, and points text the entry already holds in formatted form.
 */
package app.error

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StoreInfoBinding
import hu.spar.mobile.R
import plus.spar.si.api.supershop.SSHistory
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@StabilityInferred(parameters = 0)
@HolderCreator(
    holder = SsHistoryItem.SsHistoryHolder::class,
    layout = R.layout.item_ss_card_history
)
/**
 * Each item wraps one entry, and the holder is rebound to whichever entry is on screen.
 */
class SsHistoryItem(private val history: SSHistory) : AnnotationRecyclerItem() {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as SsHistoryHolder).bind(history)
    }

    @StabilityInferred(parameters = 0)
    class SsHistoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = StoreInfoBinding.bind(itemView)

        fun bind(history: SSHistory) {
            // Every field is set on each bind, so nothing from a previously shown entry remains
            // when the holder is reused.
            with(binding) {
                tvPartner.text = history.partner
                tvAddress.text = history.address
                tvTime.text = FormatUtils.formatHistoryDate(history.dateTime, tvTime.context)
                tvPoints.text = history.formattedPoints
            }
        }
    }
}

/*
 * A selectable row in a history filter list. The item keeps the filter text, the selected flag and
 * a click listener and hands them to its holder on bind. The holder shows the text, shows a
 * checkmark only when the row is selected, and makes the whole row clickable.
 */
package app.error

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CheckmarkItemBinding
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(
    holder = HistoryFilterItem.HistoryFilterHolder::class,
    layout = R.layout.item_ss_history_filter
)
class HistoryFilterItem constructor(private val filter: String, private val selected: Boolean, private val clickListener: View.OnClickListener) : AnnotationRecyclerItem() {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as HistoryFilterHolder
        holder.bindFilter(filter, selected, clickListener)
    }

    class HistoryFilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: CheckmarkItemBinding = CheckmarkItemBinding.bind(itemView)
        fun bindFilter(filter: String, selected: Boolean, clickListener: View.OnClickListener) {
            binding.tvText.setText(filter)
            // INVISIBLE rather than GONE keeps the checkmark's space in the layout when the row is
            // not selected.
            binding.imgCheckmark.setVisibility(if (selected) View.VISIBLE else View.INVISIBLE)
            binding.root.setOnClickListener(clickListener)
        }
    }
}

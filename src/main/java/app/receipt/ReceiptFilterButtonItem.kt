/*
 * Shows one receipt filter as a clickable title whose background and text colour mark whether it
 * is selected. The item keeps title, selection, type and listener; each bind pushes them into the
 * recycled ViewHolder, which restyles the view and resets the click listener, and a click hands
 * the title and type back to the ReceiptFilterListener.
 */
package app.receipt

import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.TitleBinding

import hu.spar.mobile.R

import plus.spar.si.ui.receipts.ReceiptFilterButtonType

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

/**
 * An item showing a receipt filter button.
 */
@HolderCreator(holder = ReceiptFilterButtonItem.ReceiptFilterButtonViewHolder::class, layout = R.layout.item_filter_button)
class ReceiptFilterButtonItem(
    private val title: String, private val isSelected: Boolean, private val type: ReceiptFilterButtonType,
    private val callback: ReceiptFilterListener
) : AnnotationRecyclerItem() {

    /**
     * Set only in onBindViewHolder; reading it before the first bind throws.
     */
    private lateinit var holder: ReceiptFilterButtonViewHolder

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Casts to the holder type named in @HolderCreator above; any other holder type would
        // throw ClassCastException.
        holder = viewHolder as ReceiptFilterButtonViewHolder
        holder.bind(title, isSelected, type, callback)
    }

    /**
     * The ViewHolder of the filter button.
     */
    class ReceiptFilterButtonViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val binding = TitleBinding.bind(itemView)

        /**
         * true picks the selected background with white text, false the unselected background with
         * dark grey text.
         */
        private fun updateStyle(state: Boolean) {
            if (state) {
                binding.container.background = ResourcesCompat.getDrawable(
                    itemView.resources,
                    R.drawable.background_receipt_filter_selected, null
                )
                binding.titleText.setTextColor(itemView.resources.getColor(R.color.spar_white))
            } else {
                binding.container.background = ResourcesCompat.getDrawable(
                    itemView.resources,
                    R.drawable.background_receipt_filter_unselected, null
                )
                binding.titleText.setTextColor(itemView.resources.getColor(R.color.spar_dark_gray))
            }
        }

        fun bind(
            title: String,
            selected: Boolean,
            type: ReceiptFilterButtonType,
            callback: ReceiptFilterListener
        ) {
            binding.titleText.text = title
            updateStyle(selected)
            // Replaced on each bind, so a recycled view never fires the previous item's filter.
            itemView.setOnClickListener {
                callback.onFilterSelected(title, type)
            }
        }
    }
}

/*
 * Recycler row that shows a title text and can drop its bottom margin. The HolderCreator
 * annotation pairs it with TailorStartViewHolder and the item_tailor_start layout.
 * onBindViewHolder casts the holder and passes the title and margin flag to bindItem.
 * getTabPosition reports the category index given at construction.
 */
package plus.spar.si.ui.catalog

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LogoTextItemBinding
import app.core.ViewUtils
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = TailorStartItem.TailorStartViewHolder::class, layout = R.layout.item_tailor_start)
class TailorStartItem(
    private val categoryIndex: Int,
    private val title: String?,
    private val removeBottomMargin: Boolean
) : AnnotationRecyclerItem(), TabPositioned {

    override fun getTabPosition(): Int = categoryIndex

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as TailorStartViewHolder).bindItem(title, removeBottomMargin)
    }

    class TailorStartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = LogoTextItemBinding.bind(itemView)
        // Inflated with its parent, so the layout's margin is already set here.
        private val defaultBottomMargin =
            (itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        fun bindItem(title: String?, removeBottomMargin: Boolean) {
            // A null title becomes empty text, so a reused row never keeps an earlier title.
            binding.description.text = title ?: ""
            // Zeroes the margin when asked; otherwise restores the layout's margin.
            if (removeBottomMargin) {
                ViewUtils.setBottomMargin(binding.root, 0)
            } else {
                // Holders are recycled, so a holder whose margin was set to 0 for another row
                // would keep 0 without this reset.
                ViewUtils.setBottomMargin(binding.root, defaultBottomMargin)
            }
        }
    }
}

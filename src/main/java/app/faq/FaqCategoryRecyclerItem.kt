/*
 * Shows an FAQ category heading as one list row whose layout root is itself a text view; the item
 * holds the name and pushes it to its holder on bind.
 */
package app.faq

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TextViewBinding
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = FaqCategoryRecyclerItem.FaqCategoryViewHolder::class, layout = R.layout.item_faq_category)
class FaqCategoryRecyclerItem(private val categoryName: String?) : AnnotationRecyclerItem() {
    /**
     * The cast only holds while the annotation pairs this item with FaqCategoryViewHolder; any
     * other holder type throws ClassCastException.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as FaqCategoryViewHolder).bindCategory(categoryName)
    }

    class FaqCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = TextViewBinding.bind(itemView)

        fun bindCategory(categoryName: String?) {
            // A null name clears the text.
            binding.root.text = categoryName
        }
    }
}

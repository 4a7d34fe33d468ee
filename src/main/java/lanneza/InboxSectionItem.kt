/*
 * Shows a section title row in the push inbox list; binding uses only the title, while isRead
 * stays a public property of the item.
 */
package lanneza

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.TextOnlyBinding2

import hu.spar.mobile.R

import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(
    holder = InboxSectionItem.InboxSectionViewHolder::class,
    layout = R.layout.item_push_inbox_section
)
class InboxSectionItem(
    private val title: String,
    val isRead: Boolean
) : AnnotationRecyclerItem() {

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (viewHolder as InboxSectionViewHolder).bindTitle(
            title
        )
    }

    class InboxSectionViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val binding = TextOnlyBinding2.bind(itemView)

        fun bindTitle(title: String) {
            binding.text.text = title
        }

    }
}

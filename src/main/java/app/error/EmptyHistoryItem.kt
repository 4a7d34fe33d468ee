/*
 * A recycler row that shows a fixed empty-history layout. The HolderCreator annotation pairs that
 * layout with a plain view holder. Binding sets nothing, because the layout holds all of its
 * content.
 */
package app.error

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(layout = R.layout.item_ss_card_empty_history, holder = EmptyHistoryItem.EmptyHistoryViewHolder::class)
class EmptyHistoryItem : AnnotationRecyclerItem() {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // No data binded
    }

    class EmptyHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

/*
 * Shows a catalog header row in a recycler list: the item keeps a title and a date, and on bind
 * hands both to its holder, which writes them into the two text views; null values are set as they
 * are.
 */
package app.catalog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DateTitleItemBinding
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = CatalogHeaderItem.CatalogHeaderHolder::class, layout = R.layout.item_tailor_made_catalog_header)
class CatalogHeaderItem(private val title: String?, private val date: String?) : AnnotationRecyclerItem() {

    /**
     * The cast relies on the holder class named in the HolderCreator annotation.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CatalogHeaderHolder).bindText(title, date)
    }

    class CatalogHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = DateTitleItemBinding.bind(itemView)

        fun bindText(title: String?, date: String?) {
            binding.tvTitle.text = title
            binding.tvDate.text = date
        }
    }
}

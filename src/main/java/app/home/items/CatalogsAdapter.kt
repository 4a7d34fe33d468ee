package app.home.items

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import plus.spar.si.api.landing.Catalog
import si.garratia.inuit.android.ui.recyclerview.DataItemClickListener

/**
 * Supplies the catalog pages to the pager, creating a fresh CatalogViewHolder for each page and
 * binding it to the shared click listener.
 */
internal class CatalogsAdapter(
    private val catalogs: List<Catalog>,
    private val clickListener: DataItemClickListener<Catalog>
) : RecyclerView.Adapter<CatalogViewHolder>() {
    override fun onBindViewHolder(holder: CatalogViewHolder, position: Int) {
        // The view is tagged with its position so other code can find out which page it shows.
        holder.itemView.tag = position
        holder.bind(catalogs[position], clickListener)
    }

    override fun getItemCount(): Int = catalogs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogViewHolder {
        return CatalogViewHolder(parent)
    }

    override fun getItemId(position: Int): Long {
        // A catalog with no id gets id 0.
        return catalogs[position]?.id?.toLong() ?: 0L
    }

}

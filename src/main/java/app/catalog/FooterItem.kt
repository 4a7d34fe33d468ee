/*
 * Renders a clickable catalog-list footer: on bind the item sets itself as the click listener of
 * the holder's root view, and each click passes the catalog list it was built with to the
 * presenter's openCatalogs.
 */
package app.catalog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DescriptionItemBinding
import hu.spar.mobile.R
import java.util.ArrayList
import plus.spar.si.api.landing.Catalog
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = FooterItem.FooterHolder::class, layout = R.layout.item_tailor_made_footer)
class FooterItem(private val presenter: CatalogsPresenter, private val catalogs: ArrayList<Catalog>) : AnnotationRecyclerItem(), View.OnClickListener {

    /**
     * The cast relies on the annotation's FooterHolder; rebinding a recycled view just replaces
     * its click listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FooterHolder).bindClickListener(this)
    }

    override fun onClick(v: View?) {
        presenter.openCatalogs(catalogs)
    }

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = DescriptionItemBinding.bind(itemView)

        fun bindClickListener(clickListener: View.OnClickListener) {
            binding.root.setOnClickListener(clickListener)
        }
    }
}

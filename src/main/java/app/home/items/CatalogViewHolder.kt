package app.home.items

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewUtils
import app.ui.binding.CouponCardBinding
import hu.spar.mobile.R
import plus.spar.si.api.landing.Catalog
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.DataItemClickListener

/**
 * Holds one catalog card in the catalogs pager. It inflates the card layout, loads the slider
 * image, title and date range, and sends card clicks to the given listener.
 */
internal class CatalogViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_catalog, parent, false)
) {
    private val binding = CouponCardBinding.bind(itemView)

    private var previewStub: ViewStub? = null

    fun bind(catalog: Catalog?, clickListener: DataItemClickListener<Catalog>) {
        // A null catalog leaves the card exactly as it was.
        catalog?.let {
            // redirect the card click to the provided listener
            binding.cardView.setOnClickListener { clickListener.onItemClicked(catalog) }

            previewStub = binding.preferentialLayoutStub
            binding.image.load(catalog.sliderImage)
            binding.tvTitle.text = catalog.title
            // The start and end dates are formatted together as one range using the card's
            // context.
            binding.tvDate.text = FormatUtils.formatDateRange(
                binding.root.context,
                catalog.startDate,
                catalog.endDate
            )

            // Runs on every bind with a null current view, so the preview marker is decided from
            // the stub and the catalog's isPreview flag.
            ViewUtils.showOrInflate(
                catalog.isPreview, null, previewStub, R.drawable.ic_preferential_catalog
            )
        }
    }
}

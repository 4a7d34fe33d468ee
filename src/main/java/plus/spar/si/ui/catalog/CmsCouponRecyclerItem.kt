/*
 * Binds one CMS coupon card in a recycler list and forwards taps on it. The HolderCreator
 * annotation ties the item to its layout and to CmsCouponViewHolder. onBindViewHolder fills the
 * recycled holder with the coupon's image, gradient background and preferential badge. It also
 * attaches a debounced listener that passes the coupon and its category title to the
 * CouponActionListener. getTabPosition exposes the category index.
 */
package plus.spar.si.ui.catalog

import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.CouponActionListener
import app.core.ViewUtils
import app.ui.binding.PreferentialCardBinding
import hu.spar.mobile.R
import plus.spar.si.api.catalog.CmsCoupon
import plus.spar.si.ui.controls.DebouncedClickListener2
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@Suppress("unused")
@HolderCreator(
    holder = CmsCouponRecyclerItem.CmsCouponViewHolder::class,
    layout = R.layout.item_cms_coupon_details
)
class CmsCouponRecyclerItem(
    private val cmsCouponPresenter: CouponActionListener,
    private val categoryIndex: Int,
    private val categoryTitle: String?,
    private val item: CmsCoupon,
    private val preview: Boolean
) : AnnotationRecyclerItem(), TabPositioned {

    /**
     * Items built this way always report tab position 0.
     */
    constructor(cmsCouponPresenter: CouponActionListener, item: CmsCoupon, categoryTitle: String, preview: Boolean) : this(cmsCouponPresenter, 0, categoryTitle, item, preview)

    private val clickListener = DebouncedClickListener2 { cmsCouponPresenter.onCmsCouponClick(item, categoryTitle) }

    override fun getTabPosition() = categoryIndex

    class CmsCouponViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val binding = PreferentialCardBinding.bind(root)
        val imageView = binding.imageView
        val container: View = binding.bgContainer
        /**
         * Captured when the holder is created, before any bind changes it, so later binds can
         * restore the layout's own background.
         */
        private val layoutBackground = container.background
        fun resetBackground() {
            container.background = layoutBackground
        }
        var preferentialLayout: View? = null
        val preferentialStub: ViewStub = binding.preferentialLayoutStub
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val h = viewHolder as CmsCouponViewHolder
        h.imageView.load(item.imageUrl)

        // A null background, or one that resolves to id 0, leaves the container with its
        // layout background.
        h.resetBackground()
        item.background?.let {
            val backgroundId = ViewUtils.couponGradientRes(it)
            if (backgroundId != 0) {
                h.container.setBackgroundResource(backgroundId)
            }
        }

        // The holder keeps whatever showOrInflate returns and passes it back, together with the
        // stub, on its next bind.
        h.preferentialLayout = ViewUtils.showOrInflate(
            preview,
            h.preferentialLayout,
            h.preferentialStub,
            R.drawable.ic_preferential_catalog
        )

        viewHolder.itemView.setOnClickListener(clickListener)
    }
}

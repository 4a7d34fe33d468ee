/*
 * Binds one container coupon card in a recycler list, reusing the CMS coupon layout. Each bind
 * loads the thumbnail and shows or inflates the preferential badge according to the coupon's own
 * preview flag. It then sets the card margins from two dimension resources and attaches a
 * debounced listener that passes the coupon to onContainerCouponClick. getTabPosition exposes the
 * category index for tabbed lists.
 */
package plus.spar.si.ui.catalog

import android.view.View
import android.view.ViewStub
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.CouponActionListener
import app.core.ViewUtils
import app.ui.binding.PreferentialCardBinding
import hu.spar.mobile.R
import plus.spar.si.api.catalog.ContainerCoupon
import plus.spar.si.ui.controls.DebouncedClickListener2
import plus.spar.si.ui.controls.RoundishNetworkImageView
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@Suppress("unused")
@HolderCreator(
    holder = ContainerCouponRecyclerItem.ContainerCouponViewHolder::class,
    layout = R.layout.item_cms_coupon_details
)
class ContainerCouponRecyclerItem(
    private val cmsCouponPresenter: CouponActionListener,
    private val categoryIndex: Int,
    private val item: ContainerCoupon
) : AnnotationRecyclerItem(), TabPositioned {

    /**
     * Items built this way always report tab position 0.
     */
    constructor(cmsCouponPresenter: CouponActionListener, item: ContainerCoupon) : this(cmsCouponPresenter, 0, item)

    private val clickListener = DebouncedClickListener2 { cmsCouponPresenter.onContainerCouponClick(item) }

    override fun getTabPosition() = categoryIndex

    class ContainerCouponViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val binding = PreferentialCardBinding.bind(root)
        val card: View = binding.cardView
        val imageView: RoundishNetworkImageView = binding.imageView
        var preferentialLayout: View? = null
        val preferentialStub: ViewStub = binding.preferentialLayoutStub
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val h = viewHolder as ContainerCouponViewHolder
        h.imageView.load(item.thumbnail)

        // Unlike the CMS item, the preview flag comes from the coupon rather than from the
        // constructor.
        h.preferentialLayout = ViewUtils.showOrInflate(
            item.preview,
            h.preferentialLayout,
            h.preferentialStub,
            R.drawable.ic_preferential_catalog
        )

        val resources = h.card.resources
        val topSidePadding = resources.getDimensionPixelSize(R.dimen.cms_link_coupon_side_padding)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.cms_link_coupon_top_padding)
        // The side value fills the first and third arguments and the vertical value fills the
        // second and fourth. All four margins are set on every bind, so a recycled card never
        // keeps values from an earlier bind.
        ViewUtils.setMargins(
            h.card,
            topSidePadding,
            verticalPadding,
            topSidePadding,
            verticalPadding
        )

        viewHolder.itemView.setOnClickListener(clickListener)
    }
}

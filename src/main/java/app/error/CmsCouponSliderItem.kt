/*
 * Shows one CMS coupon container as a horizontal carousel that snaps one coupon at a time, with a
 * title and a pagination bar. The item hands the presenter, the container and a shared StateBundle
 * to its holder. bind refills the inner list, reads back a saved scroll position stored under the
 * container's id, sizes the pagination dot and then attaches a new scroll listener. That listener
 * writes the position and offset back under the same key on each scroll and moves the dot through
 * updatePaginationBar, so a rebound row opens where it was left.
 */
package app.error

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewUtils
import app.info.items.StateBundle
import app.ui.binding.PaginatedListBinding
import hu.spar.mobile.R
import plus.spar.si.api.catalog.ContainerCoupon
import plus.spar.si.ui.landing.SliderPosition
import plus.spar.si.ui.myspar.MySparInboxPresenter
import plus.spar.si.ui.recyclerview.PeekingLinearLayoutManager
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@StabilityInferred(parameters = 0)
@HolderCreator(
    holder = CmsCouponSliderItem.CmsCouponSliderHolder::class,
    layout = R.layout.item_cms_coupon_slider
)
class CmsCouponSliderItem(
    private val presenter: MySparInboxPresenter,
    private val containerCoupon: ContainerCoupon,
    private val itemsState: StateBundle
) : AnnotationRecyclerItem() {

    /**
     * Holders are reused across items, so everything that belongs to one item is passed into bind
     * here rather than kept in the holder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as CmsCouponSliderHolder).bind(presenter, containerCoupon, itemsState)
    }

    @StabilityInferred(parameters = 0)
    class CmsCouponSliderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Created and attached once per holder in init, not per bind, so every swipe settles on a
         * single coupon.
         */
        private val snapHelper = PagerSnapHelper()

        private val peekingWidth: Int = itemView.resources.getDimensionPixelSize(R.dimen.cms_coupon_slider_peeking)
        /**
         * Used as the peeking offset instead of peekingWidth when the container holds only one
         * coupon.
         */
        private val oneItemPeekingWidth: Int = itemView.resources.getDimensionPixelSize(R.dimen.cms_coupon_slider_peeking_one_item)
        /**
         * sidePadding and itemSpacing are also read by the scroll listener to turn the first
         * child's left edge into a saved offset.
         */
        private val sidePadding: Int = itemView.resources.getDimensionPixelSize(R.dimen.coupon_slider_side_padding)
        private val itemSpacing: Int = itemView.resources.getDimensionPixelSize(R.dimen.cms_coupons_side_spacing)
        private val binding: PaginatedListBinding = PaginatedListBinding.bind(itemView)

        /**
         * Kept so the listener from the previous bind can be removed before a new one is added.
         * Otherwise a listener still tied to an earlier container would keep writing to that
         * container's key and moving this holder's dot.
         */
        private var scrollListener: RecyclerView.OnScrollListener? = null

        /**
         * Runs once per holder. Adding the decoration in bind instead would stack another spacing
         * decoration on every rebind.
         */
        init {
            binding.recyclerView.addItemDecoration(SpacingItemDecoration(itemSpacing))
            binding.recyclerView.itemAnimator = null
            binding.recyclerView.setHasFixedSize(true)
            snapHelper.attachToRecyclerView(binding.recyclerView)
        }

        fun bind(presenter: MySparInboxPresenter,
                 containerCoupon: ContainerCoupon,
                 itemsState: StateBundle) {
            // setupPeekingList runs on every bind, and the adapter it returns is cleared and
            // refilled below. The cast on the next line needs the list's layout manager to be a
            // PeekingLinearLayoutManager.
            val adapter = ViewUtils.setupPeekingList(itemView.context, binding.recyclerView, 0, peekingWidth, 1.0f, null)
            val couponsSize = containerCoupon.coupons.size
            // With a single coupon there is nothing to page through: the pagination line is
            // hidden, the dot keeps its size and the scroll listener does nothing.
            val hasMoreElements = couponsSize > 1
            (binding.recyclerView.layoutManager as PeekingLinearLayoutManager).setPeekingOffset(if (hasMoreElements) peekingWidth else oneItemPeekingWidth)
            scrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
            scrollListener = CmsCouponSliderScrollListener(hasMoreElements, this, itemsState, containerCoupon)
            val context = binding.recyclerView.context
            // The adapter is cleared, filled and then fully refreshed, because the rows from
            // whatever container this holder showed before must all be replaced.
            adapter.clear()
            presenter.addCmsCouponItems(adapter, containerCoupon.coupons, FormatUtils.toolbarTitle(context, containerCoupon.title), containerCoupon.preview)
            adapter.notifyDataSetChanged()
            // The title string gets both the title and the count, for example a title with 5
            // coupons. The view is hidden on the next line when the title is null or blank.
            binding.titleView.text = context.getString(R.string.slider_coupon_title, containerCoupon.title, couponsSize)
            ViewUtils.setVisibleOrGone(!containerCoupon.title.isNullOrBlank(), binding.titleView)

            // Uses the same key that CmsCouponSliderScrollListener writes, derived from the
            // container id, so each container keeps its own saved position.
            val sliderPosition = itemsState.getParcelable<SliderPosition>(FormatUtils.cmsCouponsItemKey(containerCoupon.id))

            if (sliderPosition != null) {
                // -1 is what the listener stores when no child is visible. A position at or past
                // the new item count comes from a container that has since shrunk. Both cases are
                // skipped and the list stays at its start.
                if (sliderPosition.itemPosition != -1 && sliderPosition.itemPosition < adapter.itemCount) {
                    try {
                        // A one-shot listener: on the pagination line's next layout it moves the
                        // dot once to match the restored position, then removes itself so later
                        // layouts don't repeat it.
                        binding.paginationLine.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                v.removeOnLayoutChangeListener(this)
                                updatePaginationBar(binding.recyclerView, binding.paginationDot, hasMoreElements)
                            }
                        })
                        (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(sliderPosition.itemPosition, sliderPosition.offset)
                    } catch (ex: Exception) {
                        // if restoring fails, don't scroll to the previous position
                    }
                }
            }

            // The dot takes an equal share of the line's layout width, for example a 300px line
            // with 4 coupons gives a 75px dot.
            if (hasMoreElements) {
                val lp = binding.paginationDot.layoutParams
                lp.width = binding.paginationLine.layoutParams.width / couponsSize
                binding.paginationDot.layoutParams = lp
            }

            ViewUtils.setVisibleOrGone(hasMoreElements, binding.paginationLine)
            scrollListener?.let { binding.recyclerView.addOnScrollListener(it) }
        }

        /**
         * Captures the flag, the bundle and the container at bind time, so each instance serves
         * exactly one bind. It reads the holder's private padding, spacing and binding directly.
         */
        class CmsCouponSliderScrollListener(
            private val hasMoreElements: Boolean,
            private val holder: CmsCouponSliderHolder,
            private val itemsState: StateBundle,
            private val containerCoupon: ContainerCoupon
        ) : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (hasMoreElements) {
                    // The cast allows null. Without a layout manager, left falls back to 0 and the
                    // position to -1.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    val left = layoutManager?.getChildAt(0)?.left ?: 0
                    val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition() ?: -1
                    // Worked example: sidePadding 16, itemSpacing 8, first visible position 2 and
                    // left -40 give offset -40 - 16 - 16 = -72.
                    val offset = left - holder.sidePadding - holder.itemSpacing * firstVisibleItemPosition
                    val canScrollRight = recyclerView.canScrollHorizontally(1)

                    // A first child sitting exactly at the side padding is stored with offset 0.
                    // When the list can't scroll further right, the padding is subtracted once
                    // more, so -72 with padding 16 is stored as -88.
                    val sliderPosition = SliderPosition(firstVisibleItemPosition,
                            if(left == holder.sidePadding) 0 else {
                                if(!canScrollRight) offset - holder.sidePadding else offset
                            })
                    // Written on every scroll callback, overwriting the earlier entry for this
                    // container.
                    itemsState.putParcelable(FormatUtils.cmsCouponsItemKey(containerCoupon.id), sliderPosition)
                    // true is passed because the branch has already checked hasMoreElements.
                    updatePaginationBar(recyclerView, holder.binding.paginationDot, true)
                }
            }
        }
    }
}

/*
 * Shows a coupon slider group as a horizontal carousel that snaps one coupon at a time, following
 * the CMS slider pattern. Unlike that slider, bind returns the filled adapter and the item keeps
 * it, the rows come from addCatalogItems with no margin, and no per-bind peeking offset is set.
 * The scroll listener saves only the first completely visible position, with offset 0, under a key
 * built from the group id. bind reads that key back to restore the list and moves the pagination
 * dot through updatePaginationBar.
 */
package app.error

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewUtils
import app.info.items.StateBundle
import app.ui.binding.PaginatedListBinding2
import hu.spar.mobile.R
import plus.spar.si.api.myspar.CouponSliderGroup
import plus.spar.si.ui.catalog.CouponMarginType
import plus.spar.si.ui.landing.SliderPosition
import plus.spar.si.ui.myspar.MySparInboxPresenter
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter

@StabilityInferred(parameters = 0)
@HolderCreator(
    holder = CouponSliderItem.CouponSliderHolder::class,
    layout = R.layout.item_coupon_slider
)
class CouponSliderItem(
    private val presenter: MySparInboxPresenter,
    private val couponSliderGroup: CouponSliderGroup,
    private val itemsState: StateBundle
) : AnnotationRecyclerItem() {

    /**
     * Null until this item is first bound. Each bind replaces it with the adapter that bind
     * filled, and only this class can set it.
     */
    var adapter : RecyclerViewAdapter? = null
        private set

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        adapter = (viewHolder as CouponSliderHolder).bind(presenter, couponSliderGroup, itemsState)
    }

    @StabilityInferred(parameters = 0)
    class CouponSliderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val snapHelper = PagerSnapHelper()

        /**
         * peekingWidth is only passed to setupPeekingList. Even a single-coupon group gets no
         * separate offset.
         */
        private val peekingWidth: Int = itemView.resources.getDimensionPixelSize(R.dimen.coupon_slider_peeking)
        /**
         * Used only for the spacing decoration: the listener saves no pixel offset, so no padding
         * value is needed.
         */
        private val sideSpacing: Int = itemView.resources.getDimensionPixelSize(R.dimen.coupons_side_spacing)
        private val binding: PaginatedListBinding2 = PaginatedListBinding2.bind(itemView)

        /**
         * Holds the previous bind's listener so it can be removed before the next one is added.
         */
        private var scrollListener: RecyclerView.OnScrollListener? = null

        /**
         * Runs once per holder, so the decoration and the snap helper are not added again on each
         * rebind.
         */
        init {
            binding.recyclerView.addItemDecoration(SpacingItemDecoration(sideSpacing))
            binding.recyclerView.itemAnimator = null
            binding.recyclerView.setHasFixedSize(true)
            snapHelper.attachToRecyclerView(binding.recyclerView)
        }

        fun bind(presenter: MySparInboxPresenter,
                 couponSliderGroup: CouponSliderGroup,
                 itemsState: StateBundle): RecyclerViewAdapter {
            val adapter = ViewUtils.setupPeekingList(itemView.context, binding.recyclerView, 0, peekingWidth, 1.0f, null)
            // With a single coupon, hasMoreElements is false: the pagination line is hidden and
            // the listener neither saves nor updates anything.
            val couponsSize = couponSliderGroup.coupons.size
            val hasMoreElements = couponsSize > 1
            scrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
            scrollListener = CouponSliderScrollListener(hasMoreElements, itemsState, couponSliderGroup, this)
            val context = binding.recyclerView.context
            // Clears the previous group's rows before adding this group's, then refreshes the
            // whole list.
            adapter.clear()
            presenter.addCatalogItems(adapter, FormatUtils.toolbarTitle(context, couponSliderGroup.title), couponSliderGroup.coupons, CouponMarginType.NO_MARGIN)
            adapter.notifyDataSetChanged()
            binding.tvTitle.text = context.getString(R.string.slider_coupon_title, couponSliderGroup.title, couponsSize)
            ViewUtils.setVisibleOrGone(!couponSliderGroup.title.isNullOrBlank(), binding.tvTitle)

            // Keyed by the group id through groupedCouponsItemKey, the same key
            // CouponSliderScrollListener writes.
            val sliderPosition = itemsState.getParcelable<SliderPosition>(FormatUtils.groupedCouponsItemKey(couponSliderGroup.id))

            if (sliderPosition != null) {
                // Stale positions (-1, or at or past the current item count) are skipped. Restored
                // offsets are always 0, since that is the only offset this listener stores.
                if (sliderPosition.itemPosition != -1 && sliderPosition.itemPosition < adapter.itemCount) {
                    try {
                        // A one-shot listener: after the pagination line's next layout, the dot is
                        // moved once to the restored position, and the listener then removes
                        // itself.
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

            if (hasMoreElements) {
                val lp = binding.paginationDot.layoutParams
                // Dot width is the line's layout width split evenly, for example 240 / 3 coupons =
                // 80.
                lp.width = binding.paginationLine.layoutParams.width / couponsSize
                binding.paginationDot.layoutParams = lp
            }

            ViewUtils.setVisibleOrGone(hasMoreElements, binding.paginationLine)
            scrollListener?.let { binding.recyclerView.addOnScrollListener(it) }
            // Handed back to onBindViewHolder, which stores it in the item's adapter property.
            return adapter
        }

        class CouponSliderScrollListener(
            private val hasMoreElements: Boolean,
            private val itemsState: StateBundle,
            private val couponSliderGroup: CouponSliderGroup,
            private val holder: CouponSliderHolder
        ) : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (hasMoreElements) {
                    val layoutManager =
                        recyclerView.layoutManager as LinearLayoutManager?
                    val firstCompletelyVisibleItemPosition =
                        layoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
                    // The position is -1 mid-swipe when no coupon fits fully in view. The last
                    // saved position is then kept rather than overwritten.
                    if (firstCompletelyVisibleItemPosition != -1) {
                        val sliderPosition = SliderPosition(firstCompletelyVisibleItemPosition, 0)
                        itemsState.putParcelable(FormatUtils.groupedCouponsItemKey(couponSliderGroup.id), sliderPosition)
                    }
                    // Runs even when nothing was saved, so the dot follows every scroll step.
                    updatePaginationBar(recyclerView, holder.binding.paginationDot, hasMoreElements)
                }
            }
        }
    }
}

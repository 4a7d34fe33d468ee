/*
 * A recycler row that holds a horizontal peeking list of tailor-made promotions above a pagination
 * bar. On each bind the holder refills the inner adapter and adds a trailing "more" item when
 * hasMore is true. It then restores the scroll position saved in the StateBundle. A
 * ScrollPositionListener writes the first visible position and its offset back into that same
 * bundle on scroll and moves the pagination dot, so the position outlives rebinding. The outer
 * item keeps the adapter returned by the latest bind.
 */
package app.error

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.PromotionListItem
import app.core.ViewUtils
import app.info.items.StateBundle
import app.ui.binding.DiscountLeafletBinding
import hu.spar.mobile.R
import plus.spar.si.api.myspar.TailormadeCatalogItems
import plus.spar.si.ui.landing.SliderPosition
import plus.spar.si.ui.myspar.MySparInboxPresenter
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter

@HolderCreator(
        layout = R.layout.my_spar_tailormade_slider,
        holder = TailormadeSliderItem.TailormadeSliderViewHolder::class
)
class TailormadeSliderItem(
        private val presenter: MySparInboxPresenter,
        private val tailormadeItems: TailormadeCatalogItems,
        private val itemsState: StateBundle
) : AnnotationRecyclerItem() {

    /**
     * This is null until the first bind, and afterwards holds the adapter from the most recent
     * bindItems call.
     */
    var adapter: RecyclerViewAdapter? = null
        private set

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as TailormadeSliderViewHolder

        adapter = holder.bindItems(presenter, tailormadeItems, itemsState)
    }

    class TailormadeSliderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These values are read once per holder. The decoration added below is set up in the
         * holder's initializer, so rebinding does not stack more decorations.
         */
        private val sidePadding = itemView.resources.getDimensionPixelSize(R.dimen.coupon_slider_side_padding)
        private val spacing = itemView.resources.getDimensionPixelSize(R.dimen.tailormade_side_spacing)
        private val binding = DiscountLeafletBinding.bind(itemView).apply {
            rv.addItemDecoration(SpacingItemDecoration(spacing))
            rv.itemAnimator = null
        }

        /**
         * This is kept so each bind can detach the previous bind's listener from the recycled list
         * before it attaches a new one.
         */
        private var scrollListener: RecyclerView.OnScrollListener? = null

        fun bindItems(
                presenter: MySparInboxPresenter,
                tailormadeCatalogItems: TailormadeCatalogItems,
                itemsState: StateBundle
        ): RecyclerViewAdapter {
            // The returned adapter is cleared below before it is filled, so items from an earlier
            // bind do not remain.
            val peekingAdapter = ViewUtils.setupPeekingList(itemView.context, binding.rv, 0, 0, 0.5f, null)
            // The size includes the optional "more" item. For example, 3 items with hasMore true
            // give a size of 4. A hasMore of null counts as false.
            val hasMoreItem = if (tailormadeCatalogItems.hasMore == true) 1 else 0
            val size = tailormadeCatalogItems.items.size + hasMoreItem
            // With one slide or none, the pagination bar is hidden and the scroll listener does
            // nothing.
            val multiple = size > 1

            // The new listener is built here but attached only at the end of the bind, after the
            // list is filled.
            scrollListener?.let { binding.rv.removeOnScrollListener(it) }
            scrollListener = ScrollPositionListener(multiple, this, itemsState)

            peekingAdapter.clear()

            val categoryName = itemView.resources.getString(R.string.my_spar_tailormade_title)
            tailormadeCatalogItems.items.forEach {
                peekingAdapter.add(PromotionListItem(presenter, 1, 1, false, it, categoryName, null, itemsState))
            }

            if (tailormadeCatalogItems.hasMore == true) {
                peekingAdapter.add(TailorMadeMoreItem(presenter))
            }

            peekingAdapter.notifyDataSetChanged()

            // Restore the saved scroll position and sync the pagination bar once it is laid out
            itemsState.getParcelable<SliderPosition>(FormatUtils.mySparTailorMadeKey())?.also { position ->
                if (position.itemPosition != RecyclerView.NO_POSITION && position.itemPosition < peekingAdapter.itemCount) {
                    // The saved index is checked against the new item count, because it may come
                    // from a longer list. Any exception here is ignored, and the list keeps its
                    // default position.
                    try {
                        binding.paginationLine.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                // The listener removes itself first, so the bar updates on the
                                // next layout pass only.
                                v.removeOnLayoutChangeListener(this)
                                updatePaginationBar(binding.rv, binding.paginationDot, multiple)
                            }
                        })

                        (binding.rv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position.itemPosition, position.offset)
                    } catch (e: Exception) {
                    }
                }
            }

            if (multiple) {
                binding.paginationDot.layoutParams = binding.paginationDot.layoutParams.also {
                    // The dot width is the bar's layout-params width divided by the slide count.
                    // For example, a 300 px bar with 4 slides gives a 75 px dot.
                    it.width = binding.paginationLine.layoutParams.width / size
                }
            }

            ViewUtils.setVisibleOrGone(multiple, binding.paginationLine)
            scrollListener?.let { binding.rv.addOnScrollListener(it) }

            return peekingAdapter
        }

        /**
         * Runs on scroll and does work only when there are several slides. It stores the first
         * visible position and its offset under the same key that bindItems reads back.
         */
        class ScrollPositionListener(private val multiple: Boolean, private val holder: TailormadeSliderViewHolder, private val itemsState: StateBundle) : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (multiple) {
                    val layoutManager = (recyclerView.layoutManager as LinearLayoutManager?)
                    // This is the left edge of the first attached child, or 0 when no child is
                    // attached.
                    val scrolledX = layoutManager?.getChildAt(0)?.left ?: 0
                    val itemPosition = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
                    // Item 0 has no leading padding, so only later items subtract sidePadding a
                    // second time.
                    val paddingLeft = when (itemPosition) {
                        0 -> 0
                        else -> holder.sidePadding
                    }
                    // For example, with sidePadding 16, item 2 at left -40 gives -40 - 16 - 16 =
                    // -72, while item 0 at left -40 gives -56.
                    val offsetPosition = scrolledX - paddingLeft - holder.sidePadding
                    val sliderPosition = SliderPosition(itemPosition, offsetPosition)
                    itemsState.putParcelable(FormatUtils.mySparTailorMadeKey(), sliderPosition)
                    // The dot is moved on every scroll, while the layout-change hook in bindItems
                    // covers only the first layout after a restore.
                    updatePaginationBar(recyclerView, holder.binding.paginationDot, true)
                }
            }
        }
    }
}

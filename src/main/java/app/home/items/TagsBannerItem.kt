/*
 * A row with a title above a horizontal list of TagItem rows built from an OrderedItem. The
 * slider's scroll position is saved in a shared StateBundle under a key built from the ordered
 * item's id. On bind, the holder sets up the inner list, detaches the previous scroll listener,
 * refills the adapter and sets the title. It then restores the saved position if it is still in
 * range, and only after that attaches a new listener. That listener saves the first visible
 * position and its left edge, minus a side padding, on every scroll.
 */
package app.home.items

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.info.items.StateBundle
import app.ui.binding.RecyclerTitleBinding
import hu.spar.mobile.R
import plus.spar.si.api.landing.OrderedItem
import plus.spar.si.ui.landing.SliderPosition
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator
import app.core.ViewUtils

@HolderCreator(holder = TagsBannerItem.TagsBannerHolder::class, layout = R.layout.item_tags)
class TagsBannerItem(
    private val presenter: LandingListener,
    private val orderedItem: OrderedItem,
    private val itemsState: StateBundle
) : AnnotationRecyclerItem() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TagsBannerHolder).bind(presenter, orderedItem, itemsState)
    }

    class TagsBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = RecyclerTitleBinding.bind(itemView)
        /**
         * Kept so the previous bind's listener can be removed. Without that, a recycled holder
         * would keep saving positions under the key of the item it showed before.
         */
        private var scrollListener: RecyclerView.OnScrollListener? = null

        fun bind(
            presenter: LandingListener,
            orderedItem: OrderedItem,
            itemsState: StateBundle
        ) {
            val adapter =
                ViewUtils.setupListWithPool(
                    binding.recyclerView.context,
                    binding.recyclerView,
                    0,
                    null
                )

            // The old listener is detached before the content and position change, so nothing is
            // saved under the old key while the list is rebuilt.
            scrollListener?.let {
                binding.recyclerView.removeOnScrollListener(it)
            }
            // The new listener is created here but attached only at the end of bind.
            scrollListener = TagsSliderScrollListener(itemsState, orderedItem)

            with(adapter) {
                clear()
                // When items is null the list stays empty. notifyDataSetChanged is used because
                // the whole content is replaced.
                orderedItem.items?.forEach { add(TagItem(presenter, it)) }
                notifyDataSetChanged()
            }
            with(binding) {
                // The title and item count are formatted into banner_group_title. When items is
                // null, the count argument is null.
                tvTitle.text = recyclerView.context.getString(
                    R.string.banner_group_title,
                    orderedItem.title,
                    orderedItem.items?.size
                )
                // The title is hidden when it is null or blank, even though the string above is
                // still formatted.
                ViewUtils.setVisibleOrGone(!orderedItem.title.isNullOrBlank(), tvTitle)
            }
            // Restore the slider position saved by the scroll listener
            val state = itemsState.getParcelable<SliderPosition>(FormatUtils.tagsItemKey(orderedItem.id))
            // The restore is skipped when nothing is saved, when the saved position is
            // NO_POSITION, or when it is past the end of a now shorter list. For example, saved
            // position 5 with 3 items is not restored.
            if (state != null &&
                state.itemPosition != RecyclerView.NO_POSITION &&
                state.itemPosition < adapter.itemCount
            ) {
                (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    state.itemPosition,
                    state.offset,
                )
            }

            // Attached after the restore, so the listener is not active while the content and
            // position are being set.
            scrollListener?.let {
                binding.recyclerView.addOnScrollListener(it)
            }
        }

        class TagsSliderScrollListener(
            private val itemsState: StateBundle,
            private val orderedItem: OrderedItem
        ) : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Positions from a list that has not been laid out yet are not saved.
                if (!recyclerView.isLaidOut) {
                    return
                }

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                val firstChild: View? = layoutManager?.getChildAt(0)
                // With no visible child, the left edge counts as 0.
                val firstChildLeft = firstChild?.left ?: 0
                // With no layout manager the position is NO_POSITION, which bind refuses to
                // restore. The offset is the left edge minus the side padding: a child left of 10
                // px with 16 px padding gives -6, which scrollToPositionWithOffset replays on the
                // next bind.
                val savedState = SliderPosition(
                    layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION,
                    firstChildLeft - recyclerView.resources.getDimensionPixelSize(R.dimen.tags_slider_side_padding2)
                )
                // Saved on every scroll event, overwriting the previous value under the same key.
                itemsState.putParcelable(FormatUtils.tagsItemKey(orderedItem.id), savedState)
            }
        }
    }
}

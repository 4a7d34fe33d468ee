/*
 * Saves how far a multi-page paper slider has scrolled and moves its pagination dot. Each scroll
 * stores a SliderPosition in the shared StateBundle under a key built from selectedPageKey, and
 * PaperSliderHolder.setPagination reads that entry back to restore the scroll.
 */
package app.home.items

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.error.updatePaginationBar
import app.info.items.StateBundle
import plus.spar.si.ui.landing.SliderPosition
import plus.spar.si.ui.utils.FormatUtils

class PaperScrollListener(private val hasMultiplePages: Boolean, private val holder: PaperSliderHolder, private val state: StateBundle, private val selectedPageKey: String) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (hasMultiplePages) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val scrollOffset = layoutManager?.getChildAt(0)?.left ?: 0
            val scrollPosition = layoutManager?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION

            // Left edge of the first visible item, less the side padding and the spacing of the items before it
            var offset = scrollOffset - holder.sidePadding - holder.spacing * scrollPosition

            // Example: with sidePadding 16, spacing 8 and first visible position 2 at left -40,
            // the offset is -40-16-16 = -72. At the right end it becomes -88, and a left edge of
            // exactly 16 resets it to 0.
            if (!recyclerView.canScrollHorizontally(1)) {
                offset -= holder.sidePadding
            }
            if (scrollOffset == holder.sidePadding) {
                offset = 0
            }

            val sliderPosition = SliderPosition(scrollPosition, offset)
            state.putParcelable(FormatUtils.sliderPositionKey(selectedPageKey), sliderPosition)

            updatePaginationBar(recyclerView, holder.binding.paginationDot, hasMultiplePages)
        }
    }
}

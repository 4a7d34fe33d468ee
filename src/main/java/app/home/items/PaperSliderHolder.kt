/*
 * Binds a horizontal slider of papers with a pagination bar. setItems adds one PaperItem per
 * paper. setPagination sizes the dot, restores the scroll that PaperScrollListener saved in the
 * StateBundle, and attaches a new listener that keeps saving it. The holder exposes its binding,
 * side padding and spacing so that listener works with the same dimensions.
 */
package app.home.items

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewUtils
import app.error.updatePaginationBar
import app.info.items.StateBundle
import app.ui.binding.LeafletPagerBinding2
import hu.spar.mobile.R
import plus.spar.si.api.landing.IPaper
import plus.spar.si.ui.landing.LandingPresenter
import plus.spar.si.ui.landing.SliderPosition
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter

class PaperSliderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val binding = LeafletPagerBinding2.bind(itemView)

    /**
     * PaperScrollListener uses these to turn the first child's left edge into a saved offset.
     */
    internal val sidePadding = itemView.resources.getDimensionPixelSize(R.dimen.coupon_slider_side_padding)
    internal val spacing    = itemView.resources.getDimensionPixelSize(R.dimen.cms_coupons_side_spacing)

    private var scrollListener: RecyclerView.OnScrollListener? = null

    fun setItems(presenter: LandingPresenter, iPapers: List<IPaper>) {
        val adapter: RecyclerViewAdapter = ViewUtils.setupList(binding.recyclerView.context, binding.recyclerView, 0)
        iPapers.forEach { paper ->
            adapter.add(PaperItem(presenter, paper))
        }
    }

    fun setPagination(size: Int, selectedPageKey: String, state: StateBundle) {
        val hasMultiplePages = size > 1
        if (hasMultiplePages) {
            val layoutParamsDot = binding.paginationDot.layoutParams
            // The dot covers one page's share of the line. For example, a 300 px line with 4
            // papers gives a 75 px dot. With 0 or 1 paper this step is skipped and the line is
            // hidden.
            layoutParamsDot.width = binding.paginationLine.layoutParams.width / size
            binding.paginationDot.layoutParams = layoutParamsDot
        }
        ViewUtils.setVisibleOrGone(hasMultiplePages, binding.paginationLine)

        state.getParcelable<SliderPosition>(FormatUtils.sliderPositionKey(selectedPageKey))?.let { sliderPosition ->
            if (sliderPosition.itemPosition != -1 && sliderPosition.itemPosition < size) {
                try {
                    binding.paginationLine.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself on the first layout, so the bar is
                            // updated once, after the restored scroll has been laid out.
                            v.removeOnLayoutChangeListener(this)
                            updatePaginationBar(binding.recyclerView, binding.paginationDot, hasMultiplePages)
                        }
                    })

                    (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(sliderPosition.itemPosition, sliderPosition.offset)
                } catch (e: Exception) {
                }
            }
        }

        // Removing the previous listener keeps repeated binds from stacking listeners on the same
        // list.
        scrollListener?.let {
            binding.recyclerView.removeOnScrollListener(it)
        }

        scrollListener = PaperScrollListener(hasMultiplePages, this, state, selectedPageKey)
        binding.recyclerView.addOnScrollListener(scrollListener!!)
    }
}

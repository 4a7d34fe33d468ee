/*
 * Shows a horizontal pager of cards inside a recycler row and keeps a page indicator in step with
 * the selected page. The constructor sets up the pager's overlap and page animation. bindCards
 * then sets the indicator count, selects a page and builds an adapter with one MySparCardItem per
 * card. The holder is its own page-change listener, but it only registers itself in
 * resetPageListeners, so the indicator follows swipes only after that call. Any listener added
 * with addPageListener is dropped by the next reset.
 */
package app.error

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.DeviceUtils
import app.ui.binding.CloudPagerBinding
import hu.spar.mobile.R
import plus.spar.si.api.auth.SparUser
import plus.spar.si.api.myspar.CardInterface
import plus.spar.si.ui.controls.ViewPagerAdapter

class CardPagerHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private val binding: CloudPagerBinding
    private var lastPosition = 0
    private var scrollState = 0

    init {
        binding = CloudPagerBinding.bind(itemView)
        // Three pages are kept alive on each side so that neighbouring cards stay drawn while they
        // show beside the current one.
        binding.viewPager.setOffscreenPageLimit(3)
        binding.viewPager.setClipToPadding(false)
        val res = itemView.resources
        val pageMargin: Int
        // A negative margin pulls neighbouring pages toward the current one. On tablets it is the
        // screen width minus one card width, so a 1200px screen with 800px cards gives -400. On
        // phones it is minus twice the sum of the two side-margin dimensions.
        pageMargin = if (DeviceUtils.isTablet()) {
            -(res.displayMetrics.widthPixels - res.getDimensionPixelSize(R.dimen.my_spar_cards_vp_item_width))
        } else {
            val itemMargin = res.getDimension(R.dimen.my_spar_card_side_margin)
            val totalMargin = itemMargin + res.getDimension(R.dimen.my_spar_card_side_margin_third)
            (-(totalMargin * 2)).toInt()
        }
        binding.viewPager.setPageMargin(pageMargin)
        binding.viewPager.setPageTransformer(true, this)
    }

    private fun selectPage(selectedIndex: Int) {
        binding.pageIndicator.setSelectedPage(selectedIndex)
    }

    fun addPageListener(listener: ViewPager.OnPageChangeListener) {
        binding.viewPager.addOnPageChangeListener(listener)
    }

    fun resetPageListeners() {
        // Clearing removes every listener, including this holder, so the holder is added again
        // afterwards to keep the indicator updating.
        binding.viewPager.clearOnPageChangeListeners()
        binding.viewPager.addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
        scrollState = state
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (scrollState == ViewPager.SCROLL_STATE_SETTLING) return
        if (lastPosition == position && 1 - positionOffset < SELECTION_THRESHOLD) return
        lastPosition = position
    }

    override fun onPageSelected(position: Int) {
        selectPage(position)
    }

    val cloudBackground: ImageView
        get() = binding.cloudBackground

    fun bindCards(user: SparUser?, cards: List<CardInterface>, selectedIndex: Int, presenter: CardActions) {
        val pageCount = cards.size
        binding.pageIndicator.setCount(pageCount)

        selectPage(selectedIndex)
        val adapter = ViewPagerAdapter()
        for (c in cards) {
            adapter.addViewFactory(MySparCardItem(user, c, presenter))
        }
        binding.viewPager.setAdapter(adapter)
        binding.viewPager.setCurrentItem(selectedIndex)
    }

    /**
     * Pages shrink and fade with their distance from the centre. At position 0, scale and alpha
     * are both 1. At 0.2, scale is 0.95 and alpha is 0.3 + 0.5 × 0.7 = 0.65. From 0.4 outward,
     * scale stays at MIN_SCALE and alpha at MIN_ALPHA.
     */
    override fun transformPage(view: View, position: Float) {
        if (position < -1f) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.alpha = MIN_ALPHA
        } else if (position <= 1f) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position / 4))
            view.scaleX = scaleFactor
            view.scaleY = scaleFactor

            // Fade the page relative to its size.
            view.alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
        } else {
            // This page is way off-screen to the right.
            view.alpha = MIN_ALPHA
        }
    }

    companion object {
        private const val MIN_SCALE = 0.9f
        private const val MIN_ALPHA = 0.3f
        private const val SELECTION_THRESHOLD = 0.00001f
    }
}

/*
 * Shows catalogs as a peeking, scaled carousel in a ViewPager2 with a page indicator. The init
 * block sets up padding and clipping so neighbouring pages show at the sides. bindCatalogs
 * installs the adapter and the selected page, and LeafletPageTransformer scales and dims pages by
 * their offset and, if enabled, sizes the background image once. The flag that records whether the
 * background has been sized sits in the companion object, so every holder shares it; bindCatalogs
 * resets it, and the next transform sizes the background again.
 */
package app.home.items

import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.LeafletPagerBinding
import hu.spar.mobile.R
import plus.spar.si.api.landing.Catalog
import si.garratia.inuit.android.ui.recyclerview.DataItemClickListener
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

class CatalogsPagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = LeafletPagerBinding.bind(itemView)

    /**
     * Keeps the page indicator in step with swipes; attachPageCallback registers it.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) { selectPage(position) }
    }

    init {
        val noBackgroundPeekOffset = binding.viewPager.resources.getDimensionPixelOffset(R.dimen.catalogs_item_view_pager_peek_offset)
        val borderWidth = binding.viewPager.resources.getDimensionPixelOffset(R.dimen.catalogs_item_view_pager_half_page_margin)

        binding.viewPager.apply {
            // Keeps up to three pages on either side laid out, so the peeking neighbours exist and
            // can be transformed.
            offscreenPageLimit = 3
            // The first child of ViewPager2 is the RecyclerView that holds its pages.
            val wrappedRecyclerView = getChildAt(0) as RecyclerView
            clipToPadding = false
            clipChildren = false

            // The same padding on both sides centres the current page and leaves room for the
            // neighbours to peek in.
            val halfPageMargin = noBackgroundPeekOffset + borderWidth
            wrappedRecyclerView.setPadding(
                halfPageMargin,
                wrappedRecyclerView.resources.getDimensionPixelOffset(R.dimen.catalogs_item_view_pager_recycler_view_padding),
                halfPageMargin,
                wrappedRecyclerView.resources.getDimensionPixelOffset(R.dimen.catalogs_item_view_pager_recycler_view_padding)
            )
            wrappedRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            // Without these, pages drawn inside the padding would be cut off and the peek would
            // not show.
            wrappedRecyclerView.clipToPadding = false
            wrappedRecyclerView.clipChildren = false
        }

    }

    // The bound item's callback, dropped when the holder is bound again
    private var itemPageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    fun addPageChangeListener(listener: ViewPager2.OnPageChangeCallback) {
        itemPageChangeCallback = listener
        // The callback is stored so that the next attachPageCallback can unregister it.
        binding.viewPager.registerOnPageChangeCallback(listener)
    }

    /**
     * Unregister first so repeated calls never register the same callback twice. The callback of
     * the item bound before is dropped too, so an old item stops recording this pager's pages.
     */
    fun attachPageCallback() {
        binding.viewPager.apply {
            itemPageChangeCallback?.let { unregisterOnPageChangeCallback(it) }
            unregisterOnPageChangeCallback(pageChangeCallback)
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }


    fun bindCatalogs(catalogs: List<Catalog>, selectedIndex: Int, clickListener: DataItemClickListener<Catalog>) {
        // Forces the transformer to size the background again for the new content.
        isBackgroundEnabled = false
        binding.pageIndicator.setCount(catalogs.size)
        // Sets the indicator at once, since setCurrentItem without animation may not trigger the
        // page callback.
        selectPage(selectedIndex)
        binding.viewPager.apply {
            adapter = CatalogsAdapter(catalogs, clickListener)
            // Jumps to the page without a scroll animation.
            setCurrentItem(selectedIndex, false)
        }
    }

    fun applyPageTransformer(state: Boolean) = binding.viewPager.setPageTransformer(
        LeafletPageTransformer(binding.leafletBackground, state)
    )

    private fun selectPage(position: Int) {
        binding.pageIndicator.setSelectedPage(position)
    }

    class LeafletPageTransformer(private val ivLeafletBackground: ImageView,
            private val enableBackground: Boolean) : ViewPager2.PageTransformer {

        override fun transformPage(view: View, position: Float) {
            if (enableBackground) {
                // Runs only once per reset, and only after the page has a width, because the
                // height is computed from that width.
                if (!isBackgroundEnabled && view.width > 0) {
                    // Height is the page width divided by the ratio, plus the top margin, rounded;
                    // for example, a 600 px page with ratio 1.5 and a 20 px margin gives 420 px.
                    ivLeafletBackground.layoutParams.height = (
                        view.width / ResourcesCompat.getFloat(
                            view.resources,
                            R.dimen.leaflets_view_pager_background_ratio
                        )
                                + view.resources.getDimensionPixelSize(
                            R.dimen.catalogs_item_view_pager_background_top_margin
                        )
                    ).roundToInt()
                    isBackgroundEnabled = true
                    ivLeafletBackground.requestLayout()
                }
            }

            val overlay = view.findViewById<View>(R.id.overlay)!!
            var scale: Float
            // Pages more than one page width away get the minimum scale and full dimming.
            if (position < -1) {
                scale = 0.74f

                view.scaleX = scale
                view.scaleY = scale
                overlay.alpha = 0.7f

            } else if (position <= 1) {
                // At position 0.5 the scale is 1 - 0.125 = 0.875, and the floor of 0.74 does not
                // apply.
                scale = 1 - (position / 4).absoluteValue
                scale = 0.74f.coerceAtLeast(scale)

                view.scaleX = scale
                view.scaleY = scale

                // The shift is derived from the lost size. At scale 0.875, hMar = width * 0.125 /
                // 1.3 and vMar is the same on the height.
                val vMar = view.height * (1 - scale) / 1.3f
                val hMar = view.width * (1 - scale) / 1.3f

                // Pages on the left move right and pages on the right move left, pulling the
                // shrunken neighbours in towards the centre.
                if (position < 0) {
                    view.translationX = hMar - vMar / 2

                } else {
                    view.translationX = -hMar + vMar / 2
                }

                // Dimming grows with distance; at position 0.5 the alpha is 0.7 - 0.5 = 0.2.
                overlay.alpha = 0.7f - (1 - position.absoluteValue)
            } else {
                scale = 0.74f

                view.scaleX = scale
                view.scaleY = scale
                overlay.alpha = 0.7f
            }
        }
    }

    companion object {
        private var isBackgroundEnabled = false
    }
}

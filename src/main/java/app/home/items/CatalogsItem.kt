/*
 * A home list row that shows catalogs in a pager and keeps the selected page in a shared
 * StateBundle under a key built from itemId. On bind, the saved page is read and reset to 0 when
 * it is past the end of the list. It is then handed to the holder together with this item as the
 * catalog click listener. Each later page selection is written back under the same key, and the
 * position is passed to the application's setBadgeCount. A click on a catalog is forwarded to
 * presenter.showCatalog with -1.
 */
package app.home.items

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.info.items.StateBundle
import hu.spar.mobile.R
import plus.spar.si.SparApplication
import plus.spar.si.api.landing.Catalog
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.DataItemClickListener
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = CatalogsPagerViewHolder::class, layout = R.layout.item_catalogs)
class CatalogsItem(
    private val presenter: LandingListener,
    private val catalogs: List<Catalog>,
    itemId: Int,
    private val state: StateBundle,
    private val showBackgroundImage: Boolean
) : AnnotationRecyclerItem(),
    ViewPager.OnPageChangeListener,
    DataItemClickListener<Catalog> {
    /**
     * The catalog may be null and is passed on unchanged.
     */
    override fun onItemClicked(catalog: Catalog?) {
        presenter.showCatalog(catalog, -1)
    }

    /**
     * Each itemId gets its own key, so every catalogs row keeps its own page in the shared state.
     * Rows built with the same itemId would share one page.
     */
    private val stateKey = FormatUtils.catalogsItemSelectedPageKey(itemId)

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (viewHolder as CatalogsPagerViewHolder).apply {
            // Defaults to 0 when nothing is saved. For example, saved page 4 with 3 catalogs fails
            // the check below, so page 0 is shown and stored.
            var currentPage = state.getInt(stateKey, 0)
            // The saved page may be out of range when the list got shorter
            if (currentPage >= catalogs.size) {
                currentPage = 0
                // Storing the reset keeps the saved value equal to the page actually shown, so
                // later reads agree.
                state.putInt(stateKey, currentPage)
            }
            attachPageCallback()
            bindCatalogs(catalogs, currentPage, this@CatalogsItem)
            addPageChangeListener(pageChangeCallback)
            applyPageTransformer(showBackgroundImage)
        }
    }

    /**
     * This is a property created once per item, so every holder this item binds receives the same
     * callback instance.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            state.putInt(stateKey, position)
            SparApplication.getInstance().setBadgeCount(position)
        }
    }

    /**
     * Scroll progress and scroll state are ignored; only a completed selection updates the state.
     */
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Does the same two writes as pageChangeCallback, for the ViewPager listener path.
     */
    override fun onPageSelected(position: Int) {
        state.putInt(stateKey, position)
        SparApplication.getInstance().setBadgeCount(position)
    }
}

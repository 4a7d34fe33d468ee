/*
 * Shows a pager of iPapers as one landing-list row and keeps its selected page in a shared
 * StateBundle. The key is derived from the item id, so the selection survives rebinding. Binding
 * checks the saved index, then hands the papers and the pagination state to PaperSliderHolder.
 */
package app.home.items

import androidx.recyclerview.widget.RecyclerView
import app.info.items.StateBundle
import hu.spar.mobile.R
import plus.spar.si.api.landing.IPaper
import plus.spar.si.ui.landing.LandingPresenter
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(
    holder = PaperSliderHolder::class,
    layout = R.layout.item_ipapers
)
class PaperListItem(
    private val presenter: LandingPresenter,
    private val iPapers: List<IPaper>,
    itemId: Int,
    private val state: StateBundle
) : AnnotationRecyclerItem() {

    /**
     * Each row's own id gives it its own key, so several paper rows do not overwrite each other's
     * page.
     */
    private val selectedPageKey = FormatUtils.iPaperItemKey(itemId.toString())

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewPager = viewHolder as PaperSliderHolder

        // A saved index that is now out of range is reset; for example, a saved page 3 with only 2
        // papers becomes 0. An empty list also stores 0.
        if (state.getInt(selectedPageKey, 0) >= iPapers.size) {
            state.putInt(selectedPageKey, 0)
        }

        viewPager.setItems(presenter, iPapers)
        // Runs after setItems, so the pagination reads the index that was checked above.
        viewPager.setPagination(iPapers.size, selectedPageKey, state)
    }
}

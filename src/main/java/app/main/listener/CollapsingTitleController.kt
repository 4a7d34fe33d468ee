/*
 * Switches a collapsing toolbar's title between a collapsed and an expanded text as the app bar
 * scrolls. It remembers the last state seen, so setTitles can apply new texts at once.
 */
package app.main.listener

import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class CollapsingTitleController(private val collapsingLayout: CollapsingToolbarLayout, appBarLayout: AppBarLayout, private val toolbar: Toolbar) {

    private var titleCollapsed = false
    private var collapsedTitle: String? = null
    private var expandedTitle: String? = null

    init {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> onOffsetChanged(appBarLayout, verticalOffset) })
    }

    private fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // The bar counts as collapsed only when the offset equals the layout height minus the
        // toolbar height, e.g. -(400-112) = -288. Any partial scroll counts as expanded.
        if (verticalOffset == -collapsingLayout.height + toolbar.height) {
            // Collapsed
            titleCollapsed = true
            collapsingLayout.title = collapsedTitle
        } else {
            // Expanded
            titleCollapsed = false
            collapsingLayout.title = expandedTitle
        }
    }

    fun setTitles(collapsedTitle: String?, expandedTitle: String?) {
        this.collapsedTitle = collapsedTitle
        this.expandedTitle = expandedTitle
        // Before the first offset callback the expanded title is used, since titleCollapsed starts
        // false.
        collapsingLayout.title = if (!titleCollapsed) expandedTitle else collapsedTitle
    }
}

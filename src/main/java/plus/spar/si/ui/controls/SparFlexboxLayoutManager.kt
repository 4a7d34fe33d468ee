package plus.spar.si.ui.controls

import android.content.Context
import com.google.android.flexbox.FlexboxLayoutManager

class SparFlexboxLayoutManager(context: Context?) : FlexboxLayoutManager(context) {

    /**
     * Starts false, so a new instance never scrolls until setScrollingEnabled(true) is called.
     */
    private var scrollingEnabled: Boolean = false

    /**
     * Enable or disable scrolling; when disabled, the layout manager does not scroll in any direction
     */
    fun setScrollingEnabled(flag: Boolean) {
        scrollingEnabled = flag
    }

    /**
     * Enabling cannot open an axis that the flex direction itself does not scroll.
     */
    override fun canScrollHorizontally() =
        scrollingEnabled && super.canScrollHorizontally()

    override fun canScrollVertically() =
        scrollingEnabled && super.canScrollVertically()

}

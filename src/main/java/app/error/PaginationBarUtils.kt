/*
 * Moves a pagination dot along its ConstraintLayout track in proportion to how far a horizontal
 * RecyclerView has scrolled. Both slider holders call it from scroll and layout callbacks.
 */
package app.error

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

fun updatePaginationBar(
    recyclerView: RecyclerView,
    scrollBar: View,
    validPagination: Boolean,
) {
    if (validPagination) {
        val offset = recyclerView.computeHorizontalScrollOffset()
        val extent = recyclerView.computeHorizontalScrollExtent()
        // range is the distance that can still be scrolled. An offset of 150 against a range of
        // 600 gives a horizontalBias of 0.25.
        val range = recyclerView.computeHorizontalScrollRange() - extent

        // A range of 0 means the content fits, so the bias is left unchanged and the division by
        // zero is avoided.
        if (range != 0) {
            with(scrollBar.layoutParams as ConstraintLayout.LayoutParams) {
                horizontalBias = offset.toFloat() / range
                scrollBar.layoutParams = this
            }
        }
    }
}

/*
 * Lets single grid items span a chosen number of columns. Span widths sit in a SparseIntArray
 * keyed by adapter position and are read by SpanSizeHandler, which init installs on the given
 * GridLayoutManager. Because the keys are positions, the add, remove and move hooks shift them
 * whenever the list changes, and clear drops them all.
 */
package si.garratia.inuit.android.ui.recyclerview

import android.util.SparseIntArray
import androidx.recyclerview.widget.GridLayoutManager

open class GridRecyclerViewAdapter(manager: GridLayoutManager, columnCount: Int) : RecyclerViewAdapter() {
    private var spanCount: Int
    private var spanCounts: SparseIntArray = SparseIntArray()

    fun add(position: Int, item: RecyclerViewItem, columnSpanCount: Int) {
        add(position, item)
        spanCounts.put(position, columnSpanCount)
    }

    fun add(item: RecyclerViewItem, columnSpanCount: Int) {
        add(item)
        // addedItemsCount - 1 is the index just appended; for example the third item gets key 2.
        spanCounts.put(addedItemsCount - 1, columnSpanCount)
    }

    override fun clear() {
        super.clear()
        spanCounts.clear()
    }

    override fun onItemAdded(index: Int) {
        super.onItemAdded(index)
        if (index == addedItemsCount - 1) {
            // It was appended, nothing to shift
            return
        }
        // Keys are copied into a fresh array so a shifted key never collides with an entry still
        // to be read. For example, spans {1:2, 3:1} with an insert at 2 become {1:2, 4:1}.
        val spanCounts = SparseIntArray(spanCounts.size())
        for (i in 0 until this.spanCounts.size()) {
            val position = this.spanCounts.keyAt(i)
            if (position < index) {
                spanCounts.put(position, this.spanCounts[position])
            } else {
                spanCounts.put(position + 1, this.spanCounts[position])
            }
        }
        this.spanCounts = spanCounts
    }

    override fun onItemMoved(from: Int, to: Int) {
        super.onItemMoved(from, to)
        // A value of -1 means no explicit span. The remove and add below shift the other keys as
        // if the item left and came back, then the saved span is put back at to.
        val originalSpanCount = spanCounts[from, -1]
        onItemRemoved(from)
        onItemAdded(to)
        if (originalSpanCount != -1) {
            spanCounts.put(to, originalSpanCount)
        }
    }

    override fun onItemRemoved(index: Int) {
        super.onItemRemoved(index)
        if (index == addedItemsCount) {
            // Was last item
            spanCounts.delete(index)
            return
        }
        val spanCounts = SparseIntArray(spanCounts.size())
        for (i in 0 until this.spanCounts.size()) {
            val position = this.spanCounts.keyAt(i)
            // The removed position's own entry is dropped. For example, {1:2, 3:1, 5:3} with 3
            // removed becomes {1:2, 4:3}.
            if (position < index) {
                spanCounts.put(position, this.spanCounts[position])
            } else if (position > index) {
                spanCounts.put(position - 1, this.spanCounts[position])
            }
        }
        this.spanCounts = spanCounts
    }

    inner class SpanSizeHandler : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Positions with no stored span fall back to the columnCount given to the constructor.
            return spanCounts[position, spanCount]
        }
    }

    init {
        spanCount = columnCount
        manager.spanSizeLookup = SpanSizeHandler()
    }
}

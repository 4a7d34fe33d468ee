/*
 * Grid adapter that stores a span size per position in a sparse map and keeps that map in line
 * with the item list: insertions shift later entries up, removals drop the entry and shift later
 * ones down, and moves combine the two. Positions without an entry span all columnCount columns.
 * ColumnSpanSizeLookup serves the span to a GridLayoutManager, and on bind the span becomes a
 * full-span flag for staggered layouts.
 */
package app.core

import android.util.SparseIntArray
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewAdapter
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem

open class GridAdapter(private var columnCount: Int) : RecyclerViewAdapter() {

    inner class ColumnSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return spanSizes.get(position, columnCount)
        }
    }

    private var spanSizes: SparseIntArray = SparseIntArray()
    private var spanSizeLookup: ColumnSpanSizeLookup = ColumnSpanSizeLookup()

    fun add(item: RecyclerViewItem, columnSpanCount: Int) {
        add(item)
        spanSizes.put(addedItemsCount - 1, columnSpanCount)
    }

    override fun clear() {
        super.clear()
        spanSizes.clear()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = spanSizeLookup.getSpanSize(position) > 1
        super.onBindViewHolder(holder, position)
    }

    override fun onItemAdded(index: Int) {
        super.onItemAdded(index)
        // Wouldn't make a difference if we return here so let's not do unnecessary work
        if (index == addedItemsCount - 1) return
        // Example: entries {0:1, 2:1} and an insert at 1 give {0:1, 3:1}; the new position has no
        // entry.
        val newSpans = SparseIntArray(spanSizes.size())
        for (i in 0 until spanSizes.size()) {
            val pos = spanSizes.keyAt(i)
            if (pos < index) {
                newSpans.put(pos, spanSizes.get(pos))
            } else {
                newSpans.put(pos + 1, spanSizes.get(pos))
            }
        }
        spanSizes = newSpans
    }

    override fun onItemMoved(from: Int, to: Int) {
        super.onItemMoved(from, to)
        // -1 marks that no span was stored, and in that case the moved item falls back to
        // columnCount.
        val oldSpanCount = spanSizes.get(from, -1)
        onItemRemoved(from)
        onItemAdded(to)
        if (oldSpanCount != -1) spanSizes.put(to, oldSpanCount)
    }

    override fun onItemRemoved(index: Int) {
        super.onItemRemoved(index)
        // Wouldn't make a difference if we return here so let's not do unnecessary work
        if (index == addedItemsCount) {
            spanSizes.delete(index)
            return
        }
        // Example: {0:1, 1:3, 3:1} with index 1 removed gives {0:1, 2:1}.
        val newSpans = SparseIntArray(spanSizes.size())
        for (i in 0 until spanSizes.size()) {
            val pos = spanSizes.keyAt(i)
            if (pos < index) {
                newSpans.put(pos, spanSizes.get(pos))
            } else if (pos > index) {
                newSpans.put(pos - 1, spanSizes.get(pos))
            }
        }
        spanSizes = newSpans
    }
}

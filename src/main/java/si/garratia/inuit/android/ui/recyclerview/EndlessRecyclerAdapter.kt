/*
 * Makes a short list look endless by reporting a large fake count and mapping every adapter
 * position back onto the real items with modulo. Items, view types and binds all pass through
 * toRealPosition, so position p shows item p % addedItemsCount.
 */
package si.garratia.inuit.android.ui.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter that can be used when the user will be presented with a view pager-like experience.
 * Using this adapter will ensure the user can scroll indefinitely.
 */
open class EndlessRecyclerAdapter(
    private val fakeItemCount: Int = 32767
) : RecyclerViewAdapter() {

    private val middleIndex = fakeItemCount / 2
    private var endlessEnabled = true

    private fun toRealPosition(position: Int): Int {
        return if (addedItemsCount != 0) position % addedItemsCount else position
    }

    var endlessScrollingEnabled: Boolean
        get() = endlessEnabled
        set(enabled) {
            endlessEnabled = enabled
        }

    override fun getItem(position: Int): RecyclerViewItem {
        return super.getItem(toRealPosition(position))
    }

    override fun getItemCount(): Int {
        // With no items, or with endless scrolling off, the real count is used, so an empty list
        // shows nothing.
        return if (endlessEnabled && addedItemsCount > 0) fakeItemCount else super.getItemCount()
    }

    override fun getItemPosition(item: RecyclerViewItem): Int {
        val count = addedItemsCount
        return if (count == 0) -1 else super.getItemPosition(item) % count
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(toRealPosition(position))
    }

    val middle: Int
        get() {
            val count = addedItemsCount
            return if (count == 0) {
                0
            } else middleIndex - (middleIndex % count)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, toRealPosition(position))
    }
}

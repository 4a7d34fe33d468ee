package si.garratia.inuit.android.ui.recyclerview

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerViewItem {
    var viewType = 0

    /**
     * By default all instances of one class share a holder type.
     */
    open val viewHolderId: String
        get() = javaClass.name

    open fun getStableId(): Long {
        // -1 means the item has no stable id.
        return -1
    }

    /**
     * Used to create a holder during binding.
     *
     * @return The creator
     */
    abstract fun getViewHolderCreator(): RecyclerViewItemHolderCreator<out RecyclerView.ViewHolder>

    /**
     * Called when a holder has been bound to a position.
     *
     * @param position The position being bound
     */
    abstract fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int)
}

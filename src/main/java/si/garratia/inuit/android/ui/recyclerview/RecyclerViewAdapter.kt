package si.garratia.inuit.android.ui.recyclerview

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list of [RecyclerViewItem]s. Items with the same holder id share a view type, and
 * the holder of each type is made by the creator of the first item added with it. Changing the
 * list does not notify; callers notify as they need.
 */
open class RecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<RecyclerViewItem>()
    private val viewTypes = HashMap<String, Int>()
    private val creators = SparseArray<RecyclerViewItemHolderCreator<out RecyclerView.ViewHolder>>()

    /**
     * The number of items added, whatever getItemCount reports in subclasses.
     */
    val addedItemsCount: Int
        get() = items.size

    fun add(item: RecyclerViewItem) {
        add(items.size, item)
    }

    fun add(position: Int, item: RecyclerViewItem) {
        val type = viewTypes.getOrPut(item.viewHolderId) {
            val newType = viewTypes.size
            creators.put(newType, item.getViewHolderCreator())
            newType
        }
        item.viewType = type
        items.add(position, item)
        onItemAdded(position)
    }

    fun remove(index: Int): RecyclerViewItem {
        val item = items.removeAt(index)
        onItemRemoved(index)
        return item
    }

    fun move(from: Int, to: Int) {
        items.add(to, items.removeAt(from))
        onItemMoved(from, to)
    }

    open fun clear() {
        items.clear()
    }

    open fun getItem(position: Int): RecyclerViewItem = items[position]

    open fun getItemPosition(item: RecyclerViewItem): Int = items.indexOf(item)

    /**
     * The view types of the items now in the adapter.
     */
    fun snapshotViewTypes(): Set<Int> = items.mapTo(HashSet()) { it.viewType }

    open fun onItemAdded(index: Int) {}

    open fun onItemRemoved(index: Int) {}

    open fun onItemMoved(from: Int, to: Int) {}

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun getItemId(position: Int): Long = getItem(position).getStableId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        creators[viewType].create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        getItem(position).onBindViewHolder(holder, position)
    }
}

/*
 * Shows a fixed layout with no data: binding does nothing, and the creator builds a bare
 * PlainViewHolder from the layout it is given.
 */
package si.garratia.inuit.android.ui.recyclerview

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

open class PlainViewRecyclerItem(@LayoutRes private val layoutRes: Int) : RecyclerViewItem() {
    /**
     * Class name plus layout id, so items of this class with different layouts get different
     * holder ids, unlike the base RecyclerViewItem id, which is the class name alone.
     */
    private val viewHolderId2: String = javaClass.name + layoutRes

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // No op
    }

    override val viewHolderId: String
        get() = viewHolderId2

    private class PlainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    private class PlainViewHolderCreator(@LayoutRes layoutRes: Int) :
        SimpleViewHolderCreator<PlainViewHolder>(layoutRes) {
        override fun createViewHolder(view: View): PlainViewHolder {
            return PlainViewHolder(view)
        }
    }

    override fun getViewHolderCreator(): RecyclerViewItemHolderCreator<out RecyclerView.ViewHolder> {
        return PlainViewHolderCreator(layoutRes)
    }
}

/*
 * Base for items that wrap one data value. Binding makes the item itself the row's click listener
 * and then calls onBindViewHolderEx, so subclasses bind views without handling clicks.
 */
package si.garratia.inuit.android.ui.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerViewDataItem<T>(protected val item: T, private val listener: DataItemClickListener<T>?) :
    AnnotationRecyclerItem(), View.OnClickListener {

    override fun onClick(v: View) {
        // With a null listener, taps are ignored.
        listener?.onItemClicked(item)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder.itemView.setOnClickListener(this)
        onBindViewHolderEx(viewHolder, position)
    }

    protected abstract fun onBindViewHolderEx(viewHolder: RecyclerView.ViewHolder, position: Int)
}

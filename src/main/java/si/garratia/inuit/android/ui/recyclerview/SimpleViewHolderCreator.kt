package si.garratia.inuit.android.ui.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A helper, generic implementation of [RecyclerViewItemHolderCreator].
 * This provides the inflate function.
 */
abstract class SimpleViewHolderCreator<T : RecyclerView.ViewHolder>(@LayoutRes private val layoutResId: Int) :
    RecyclerViewItemHolderCreator<T> {
    /**
     * attachToRoot is false so the parent's layout params apply, while RecyclerView, not the
     * inflater, adds the view to the parent.
     */
    override fun create(parent: ViewGroup): T {
        val v: View = LayoutInflater.from(parent.context).inflate(
            layoutResId,
            parent,
            false
        )
        return createViewHolder(
            v
        )
    }

    /**
     * Creates the view holder instance. Implementers will use the constructor
     * of the particular view holder to create it.
     *
     * @param view The inflated item view, not attached to the parent.
     */
    protected abstract fun createViewHolder(view: View): T
}

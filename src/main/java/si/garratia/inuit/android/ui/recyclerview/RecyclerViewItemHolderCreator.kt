package si.garratia.inuit.android.ui.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates the holder of one item type for [RecyclerViewAdapter].
 */
interface RecyclerViewItemHolderCreator<T : RecyclerView.ViewHolder> {
    fun create(parent: ViewGroup): T
}

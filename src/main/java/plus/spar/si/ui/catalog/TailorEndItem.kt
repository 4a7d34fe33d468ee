/*
 * Adds a fixed-layout recycler row that binds nothing; its only state is the tab position given to
 * its constructor, which it reports through TabPositioned.
 */
package plus.spar.si.ui.catalog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = TailorEndItem.TailorEndHolder::class, layout = R.layout.item_tailor_end)
class TailorEndItem(private val tabPosition: Int) : AnnotationRecyclerItem(), TabPositioned {
    override fun getTabPosition(): Int = tabPosition
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    class TailorEndHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

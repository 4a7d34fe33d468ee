/*
 * A home list row that is only a spacer. The height given in the constructor is applied to the
 * space view's layout params on every bind.
 */
package app.home.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SpaceBinding
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = FooterItem.FooterHolder::class, layout = R.layout.item_home_footer)
class FooterItem(private val height: Int) : AnnotationRecyclerItem() {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as FooterHolder).apply {
            setHeight(height)
        }
    }

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = SpaceBinding.bind(itemView)

        fun setHeight(height: Int) {
            // Reassigning layoutParams, rather than only changing the height field, makes the view
            // request a new layout. The height is in pixels, as LayoutParams expects.
            binding.spaceView.layoutParams = binding.spaceView.layoutParams.apply {
                this.height = height
            }
        }
    }
}

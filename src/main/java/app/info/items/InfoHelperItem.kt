/*
 * A list row that shows one string resource: the item keeps the resource id, and on each bind it
 * hands that id to its own holder, which looks the string up and puts it in the single text view.
 */
package app.info.items

import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SingleTextBinding
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = InfoHelperItem.InfoHelperViewHolder::class, layout = R.layout.info_helper_item)
class InfoHelperItem(@StringRes private val textRes: Int) : AnnotationRecyclerItem() {

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    // The cast throws if the holder passed in is of another type.
    val holder = viewHolder as InfoHelperViewHolder
    holder.bind(textRes)
  }

  class InfoHelperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = SingleTextBinding.bind(itemView)

    fun bind(@StringRes text: Int) {
      binding.text.text = binding.text.resources.getString(text)
    }
  }
}

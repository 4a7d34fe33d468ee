/*
 * Landing-list row that only shows the static news section title; its layout and holder come from
 * the annotation, and there is no data to bind.
 */
package app.home.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(
    holder = LandingNewsTitleItem.LandingNewsTitleViewHolder ::class,
    layout = R.layout.item_landing_news_title
)
class LandingNewsTitleItem : AnnotationRecyclerItem() {

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // nothing to bind
    }

    class LandingNewsTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

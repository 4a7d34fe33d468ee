/*
 * A home list row showing an FAQ banner. The item is its own click listener, so a tap on the
 * banner button or on the whole row calls presenter.openFaq.
 */
package app.home.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.FaqBannerBinding
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = FaqBannerItem.FaqBannerHolder::class, layout = R.layout.item_home_faq_banner)
class FaqBannerItem(private val presenter: LandingListener) : AnnotationRecyclerItem(),
    View.OnClickListener {
    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (viewHolder as FaqBannerHolder).apply {
            setClickListener(this@FaqBannerItem)
        }
    }

    override fun onClick(v: View) {
        presenter.openFaq()
    }

    class FaqBannerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = FaqBannerBinding.bind(itemView)

        /**
         * The same listener goes on both the button and the row, so both targets behave alike.
         * Passing null clears both.
         */
        fun setClickListener(listener: View.OnClickListener?) {
            binding.bannerButton.setOnClickListener(listener)
            itemView.setOnClickListener(listener)
        }
    }
}

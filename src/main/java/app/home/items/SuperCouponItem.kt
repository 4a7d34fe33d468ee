/*
 * Shows a teaser card whose image url may be null. The item passes its presenter and url to the
 * holder. The holder loads the image and puts a DebouncedClickListener2 on the root container.
 */
package app.home.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.main.listener.Refreshable
import hu.spar.mobile.R
import plus.spar.si.ui.controls.DebouncedClickListener2
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator
import app.ui.binding.TeaserCardBinding

/**
 * Row showing a teaser image. A tap on the card is passed to onSuperCouponTeaserClicked.
 */
@HolderCreator(holder = SuperCouponItem.SuperCouponHolder::class, layout = R.layout.item_supershop_super_coupon)
class SuperCouponItem(
    private val presenter: Refreshable,
    private val url: String?
) :
    AnnotationRecyclerItem() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SuperCouponHolder).bind(presenter, url)
    }

    class SuperCouponHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = TeaserCardBinding.bind(itemView)

        fun bind(presenter: Refreshable, url: String?) {
            // The nullable url is passed to load as it is.
            binding.teaserImage.load(url)

            // A new listener is created on each bind and replaces the one left on the recycled
            // view.
            binding.rootContainer.setOnClickListener(
                DebouncedClickListener2 {
                    onCloseClicked(presenter, it)
                }
            )
        }

        /**
         * The view argument is unused; only the presenter is notified.
         */
        private fun onCloseClicked(presenter: Refreshable, view: View) {
            presenter.onSuperCouponTeaserClicked()
        }
    }
}

/*
 * Shows one coupon teaser image loaded from a URL and forwards taps to the presenter's
 * teaser-click handler. The HolderCreator annotation pairs the item with CouponCardHolder and its
 * layout. onBindViewHolder casts the holder to that type and hands over the presenter and url.
 */
package app.giftcards

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.main.listener.Refreshable
import app.ui.binding.TeaserCardBinding
import hu.spar.mobile.R
import plus.spar.si.ui.controls.DebouncedClickListener2
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = CouponCardItem.CouponCardHolder::class, layout = R.layout.item_cards_ss_coupon)
class CouponCardItem(
    private val presenter: Refreshable,
    private val url: String?
) : AnnotationRecyclerItem() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CouponCardHolder).bindCoupon(presenter, url)
    }

    class CouponCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = TeaserCardBinding.bind(itemView)

        fun bindCoupon(presenter: Refreshable, url: String?) {
            binding.teaserImage.load(url)
            // The listener is set again on every bind, so a recycled holder forwards taps to the
            // presenter of the item it was last bound to.
            binding.rootContainer.setOnClickListener(
                DebouncedClickListener2 {
                    presenter.onSuperCouponTeaserClicked()
                }
            )
        }
    }
}

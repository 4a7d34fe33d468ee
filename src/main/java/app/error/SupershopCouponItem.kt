/*
 * A recycler row for one Supershop coupon that passes taps to the card presenter. The item creates
 * its two debounced listeners once. It hands them to the view holder on every bind, so a recycled
 * holder takes the listeners of the coupon it now shows. A tap on the content opens details. The
 * button opens details for a sold coupon and otherwise asks the presenter to buy it.
 */
package app.error

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewUtils
import app.ui.binding.CouponItemBinding
import hu.spar.mobile.R
import plus.spar.si.api.supershop.SSCoupon
import plus.spar.si.ui.cards.SuperShopCardPresenter
import plus.spar.si.ui.controls.DebouncedClickListener2
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(
        layout = R.layout.item_supershop_coupon,
        holder = SupershopCouponItem.SupershopCouponViewHolder::class
)
class SupershopCouponItem(private val coupon: SSCoupon, private val presenter: SuperShopCardPresenter) : AnnotationRecyclerItem() {

    private val itemClickListener = DebouncedClickListener2 {
        presenter.openDetails(coupon.slug)
    }

    private val buyClickListener = DebouncedClickListener2 {
        if (coupon.isSold) {
            presenter.openDetails(coupon.slug)
        } else {
            presenter.buyCoupon(coupon)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast works only because the adapter builds this holder from the HolderCreator
        // annotation above. Any other holder type throws ClassCastException.
        val holder = viewHolder as SupershopCouponViewHolder

        holder.bindCoupon(coupon, itemClickListener, buyClickListener)
    }

    class SupershopCouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = CouponItemBinding.bind(itemView)

        fun bindCoupon(coupon: SSCoupon, itemClickListener: DebouncedClickListener2, buyClickListener: DebouncedClickListener2) {
            binding.couponRoot.apply {
                binding.pictureView.load(coupon.image)
                // The button label comes from the same isSold flag that the buy listener checks,
                // so the label and the action stay in step.
                binding.couponTextView.text = resources.getString(if (coupon.isSold) R.string.supershop_coupon_btn_bought else R.string.supershop_coupon_btn_buy)

                binding.couponButton.setOnClickListener(buyClickListener)
                binding.contentLayout.setOnClickListener(itemClickListener)
                // Grayscale follows the sold flag and is set on every bind, whatever the flag's
                // value.
                ViewUtils.setGrayscale(binding.root, coupon.isSold)
            }
        }
    }
}

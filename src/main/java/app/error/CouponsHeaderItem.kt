/*
 * Header row for a coupon list that shows a title formatted with the coupon count, above a set
 * bottom margin. The item keeps the three values and passes them to the holder on each bind. The
 * holder sets the text, hides it when the title is blank and applies the margin.
 */
package app.error

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewUtils
import app.ui.binding.TitleTextBinding
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = CouponsHeaderItem.CouponsHeaderHolder::class, layout = R.layout.item_coupons_header)
@StabilityInferred(parameters = 0)
class CouponsHeaderItem(private val title: String?, private val numOfCoupons: Int, private val bottomMargin: Int) : AnnotationRecyclerItem() {
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val couponsHeaderHolder = holder as CouponsHeaderHolder
		couponsHeaderHolder.bindCoupons(title, numOfCoupons)
		couponsHeaderHolder.setBottomMargin(bottomMargin)
	}

	class CouponsHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private val binding = TitleTextBinding.bind(itemView)

		fun setBottomMargin(bottomMargin: Int) {
			// Only the bottom margin comes from the item; left, top and right are forced to 0.
			ViewUtils.setMargins(binding.root, 0, 0, 0, bottomMargin)
		}

		fun bindCoupons(title: String?, numOfCoupons: Int) {
			with(binding.tvTitle) {
				text = context.getString(R.string.other_coupon_title, title, numOfCoupons)
			}
			ViewUtils.setVisibleOrGone(!title.isNullOrBlank(), binding.tvTitle)
		}
	}
}

/*
 * Footer row for a coupon list. @HolderCreator ties it to item_coupons_footer and to a holder with
 * no fields, so binding sets nothing and the row stays as inflated.
 */
package app.error

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import hu.spar.mobile.R
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = CouponsFooterItem.CouponsFooterHolder::class, layout = R.layout.item_coupons_footer)
@StabilityInferred(parameters = 0)
class CouponsFooterItem : AnnotationRecyclerItem() {
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

	}

	class CouponsFooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

/*
 * A month header row in the receipt list: the item keeps the month and year labels and an optional
 * savings price, and hands them to its holder on each bind. The holder adds the year to the month
 * only when that year differs from the current calendar year. It shows the savings text and its
 * description only for a non-null, non-zero price.
 */
package app.receipt

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.PriceFormatter
import app.core.ViewUtils
import app.ui.binding.SavingsBinding
import hu.spar.mobile.R
import java.util.Calendar
import plus.spar.si.api.catalog.Price
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = MonthHeaderItem.MonthHeaderViewHolder::class,
    layout = R.layout.item_receipt_month_header)
class MonthHeaderItem(private val month: String,
    private val year: String,
    private val savings: Price?)
  : AnnotationRecyclerItem() {

  private lateinit var holder: MonthHeaderViewHolder

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    this.holder = viewHolder as MonthHeaderViewHolder
    holder.bind(month, year, savings)
  }

  class MonthHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = SavingsBinding.bind(itemView)
    /**
     * Filled on the first bind and then reused by every later bind of the same holder.
     */
    private var currentYear: String? = null

    fun bind(month: String, year: String, savings: Price?) {
      if (currentYear == null) {
        currentYear = Calendar.getInstance().get(Calendar.YEAR).toString()
      }

      //Show year only when it is a different one
      val monthName = if (year != currentYear)
        itemView.resources.getString(R.string.receipt_monthly_sum_format, year, month)
      else
        month

      binding.month.text = monthName
      binding.savings.text = PriceFormatter.formatPriceInteger(itemView.resources, savings)

      // Both savings views are hidden together when there is no price or the price is zero.
      val visible = savings != null && !savings.isZero()
      ViewUtils.setVisibleOrGone(visible, binding.savings, binding.savingsDescription)
    }
  }
}

/*
 * A year header row in the receipt list: the item keeps a year label and an optional savings
 * price. Each bind picks the description for the current year or for another year. It then shows
 * either the savings block or a divider.
 */
package app.receipt

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.PriceFormatter
import app.core.ViewUtils
import app.ui.binding.SavingsDataBinding
import hu.spar.mobile.R
import java.util.Calendar
import plus.spar.si.api.catalog.Price
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = YearHeaderItem.YearHeaderViewHolder::class,
    layout = R.layout.item_receipt_year_header)
class YearHeaderItem(private val year: String,
    private val savings: Price?)
  : AnnotationRecyclerItem() {

  private lateinit var holder: YearHeaderViewHolder

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    this.holder = viewHolder as YearHeaderViewHolder
    holder.bind(year, savings)
  }

  class YearHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = SavingsDataBinding.bind(itemView)

    fun bind(year: String, savings: Price?) {
      // Read again on every bind, so the comparison below uses the year at the time of binding.
      val currentYear = Calendar.getInstance().get(Calendar.YEAR)
      binding.savingsDescription.text = itemView.resources
          .getString(if (year == currentYear.toString())
            R.string.savings_year_current
          else
            R.string.savings_year, year)

      binding.savings.text = PriceFormatter.formatPriceInteger(itemView.resources, savings)

      // Exactly one of the savings block and the divider is shown: the block for a non-null,
      // non-zero price, the divider otherwise.
      val visible = savings != null && !savings.isZero()
      ViewUtils.setVisibleOrGone(visible, binding.dataContainer)
      ViewUtils.setVisibleOrGone(!visible, binding.divider)
    }
  }
}

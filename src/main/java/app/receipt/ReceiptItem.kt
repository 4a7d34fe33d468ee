/*
 * A receipt row: the item keeps one receipt and a click listener. Each bind fills the holder's
 * views from the receipt and sets a card click that reports the receipt's id, transaction time and
 * favourite flag to the listener. The favourite icon and the savings text appear only when they
 * apply, and the title's first margin changes with the favourite flag.
 */
package app.receipt

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.PriceFormatter
import app.core.ViewUtils
import app.ui.binding.CouponItemBinding3
import hu.spar.mobile.R
import plus.spar.si.api.receipt.Receipt
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = ReceiptItem.ReceiptViewHolder::class, layout = R.layout.item_receipt)
class ReceiptItem(private val receipt: Receipt,
    private val callback: ReceiptClickListener)
  : AnnotationRecyclerItem() {

  private lateinit var holder: ReceiptViewHolder

  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    this.holder = viewHolder as ReceiptViewHolder
    holder.bind(receipt, callback)
  }

  class ReceiptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = CouponItemBinding3.bind(itemView)

    private fun notifyReceiptClicked(callback: ReceiptClickListener, receipt: Receipt, view: View) {
      // Only these three receipt fields reach the listener.
      callback.openReceipt(receipt.bonId, receipt.transactionTime, receipt.isFavorite)
    }

    fun bind(receipt: Receipt, callback: ReceiptClickListener) {
      binding.tvTitle.text = receipt.shopName
      binding.tvPrice.text = PriceFormatter.formatPriceInteger(itemView.resources, receipt.receiptTotalAmount)
      binding.tvSavings.text = PriceFormatter.formatSavingPrice(itemView.resources, receipt.saving)
      binding.tvDate.text = FormatUtils.formatLongDate(itemView.context, receipt.transactionTime)

      ViewUtils.setVisibleOrGone(receipt.isFavorite, binding.ivFavorite)
      // Savings stay hidden when absent or zero, even though their text was already set above.
      ViewUtils.setVisibleOrGone(receipt.saving != null && !receipt.saving.isZero(), binding.tvSavings)

      val marginSmall = itemView.resources.getDimensionPixelSize(R.dimen.receipt_item_margin_8)
      val marginMedium = itemView.resources.getDimensionPixelSize(R.dimen.receipt_item_margin_12)
      val marginLarge = itemView.resources.getDimensionPixelSize(R.dimen.receipt_item_margin_16)

      // A favourite receipt gets the small first margin instead of the medium one, and the other
      // three values stay large, medium and 0.
      ViewUtils.setMargins(binding.tvTitle,
          if (!receipt.isFavorite) marginMedium else marginSmall, marginLarge, marginMedium, 0)

      // The listener is set again on every bind, so a recycled card reports the receipt it now
      // shows.
      binding.card.setOnClickListener { view ->
        notifyReceiptClicked(callback, receipt, view)
      }
    }
  }
}

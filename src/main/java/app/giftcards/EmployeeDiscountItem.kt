/*
 * Shows an employee discount balance in a RecyclerView row. The item holds an EmployeeSaldo, and
 * each bind writes its free amount, validity date and consumed amount into the VoucherItemBinding
 * views. The free and consumed amounts are blurred or shown according to the stored HSC amount
 * visibility setting, which is read fresh on every bind.
 */
package app.giftcards

import android.graphics.BlurMaskFilter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.PriceFormatter
import app.ui.binding.VoucherItemBinding
import hu.spar.mobile.R
import plus.spar.si.api.SettingsManager
import plus.spar.si.api.auth.EmployeeSaldo
import plus.spar.si.ui.controls.SparTextView
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = EmployeeDiscountItem.EmployeeDiscountHolder::class,
    layout = R.layout.item_employee_discount)
class EmployeeDiscountItem(private val saldo: EmployeeSaldo) : AnnotationRecyclerItem() {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as EmployeeDiscountHolder).bind(saldo)
    }

    class EmployeeDiscountHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = VoucherItemBinding.bind(itemView)
        /**
         * When visible, the mask filter is removed. When hidden, a normal blur is applied whose
         * radius is the view's own text size divided by intensity, so 36px text at intensity 3
         * gives a 12px radius. invalidate forces a redraw with the changed paint.
         */
        private fun applyBlur(amountVisible: Boolean, textView: SparTextView, intensity: Float) {
            if (amountVisible) {
                textView.paint.maskFilter = null
            } else {
                // BlurMaskFilter is not drawn under hardware acceleration, so the view is switched
                // to a software layer first; the layer stays software after the blur is removed.
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                val radius = textView.textSize / intensity
                val filter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
                textView.paint.maskFilter = filter
            }
            textView.invalidate()
        }

        fun bind(employeeSaldo: EmployeeSaldo) {
            val amountVisible = SettingsManager.getHSCAmountVisibility()
            applyBlur(amountVisible, binding.tvAmount, 3f)
            applyBlur(amountVisible, binding.tvUsed, 3f)
            var formattedDiscount = PriceFormatter.formatPriceInteger(itemView.resources, employeeSaldo.free)
            // When blurred, the free amount text gets one space added on each side; the consumed
            // amount does not.
            if (!amountVisible) {
                formattedDiscount = " $formattedDiscount "
            }
            binding.tvAmount.text = formattedDiscount
            binding.tvDate.text = itemView.resources.getString(R.string.employee_discount_date_format,
                FormatUtils.formatLongDate(itemView.context, employeeSaldo.validTo))
            binding.tvUsed.text = PriceFormatter.formatPriceInteger(itemView.resources, employeeSaldo.consumed)
        }
    }
}

/*
 * Renders one gift card in a RecyclerView row, and bind picks one of four layouts. Card details
 * show when cardInfo is present, a balance-only view shows for an error with code "15", and a
 * blurred placeholder with dummy values shows when there is neither data nor error; any other
 * error shows an error message. Balance and PIN are blurred or shown from the gift card amount
 * visibility setting in SettingsManager. The eye button flips that setting, and every bind reads
 * it again. The item itself is the terms link's click listener and forwards taps to the
 * Refreshable presenter and to analytics.
 */
package app.giftcards

import android.content.Context
import android.graphics.BlurMaskFilter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics2.AnalyticsDispatcher
import app.mvp.Refreshable
import app.core.PriceFormatter
import app.core.ViewUtils
import app.ui.binding.BalanceCardBinding
import hu.spar.mobile.R
import java.util.Date
import plus.spar.si.api.SettingsManager
import plus.spar.si.api.catalog.Price
import plus.spar.si.api.myspar.CardInterface
import plus.spar.si.ui.controls.SparTextView
import plus.spar.si.ui.utils.FormatUtils
import si.garratia.inuit.android.ui.recyclerview.AnnotationRecyclerItem
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

@HolderCreator(holder = GiftCardItem.GiftCardHolder::class, layout = R.layout.item_added_gift_card)
class GiftCardItem(private val card: CardInterface, private val presenter: Refreshable) : AnnotationRecyclerItem(), View.OnClickListener {
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as GiftCardHolder).bind(card, this)
    }

    /**
     * Runs for taps on the terms view. It asks the presenter to refresh and logs a gift card
     * terms-opened event.
     */
    override fun onClick(v: View?) {
        presenter.refresh()
        AnalyticsDispatcher.getInstance().onGiftCardTermsOpened()
    }

    class GiftCardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = BalanceCardBinding.bind(itemView)
        private fun setBalanceDescription(text: String?) {
            binding.TvBalanceDescription.text = text
        }

        /**
         * The blur radius comes from TvBalance's text size, not the target view's, so every field
         * blurs relative to the balance: a 42px balance gives 14px at intensity 3 and 7px at
         * intensity 6. The software layer is needed for BlurMaskFilter to draw, and it stays in
         * place when the mask is removed.
         */
        private fun applyBlur(amountVisible: Boolean, textView: SparTextView, intensity: Float) {
            if (amountVisible) {
                textView.paint.maskFilter = null
            } else {
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                val radius = binding.TvBalance.textSize / intensity
                val filter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
                textView.paint.maskFilter = filter
            }
            textView.invalidate()
        }

        /**
         * Flips and saves the visibility setting, then blurs again only the balance and PIN and
         * swaps the eye icon, all for this holder alone. Other rows pick up the new setting when
         * they are next bound.
         */
        private fun onToggleVisibility(holder: GiftCardHolder, view: View) {
            val visible = !SettingsManager.getGiftCardAmountVisibility()
            SettingsManager.setGiftCardAmountVisibility(visible)
            holder.applyBlur(visible, holder.binding.TvBalance, 3f)
            holder.applyBlur(visible, holder.binding.TvPin, 6f)
            holder.setVisibilityIcon(visible)
        }

        private fun setLastUpdated(context: Context, card: CardInterface) {
            // A null lastUpdated yields an empty date inside the formatted label.
            val lastUpdatedDateText = card.lastUpdated?.let { FormatUtils.formatDateWithTime(context, it) } ?: ""
            binding.TvLastUpdated.text = context.getString(R.string.my_spar_added_gift_card_last_updated, lastUpdatedDateText)
        }

        private fun setVisibilityIcon(visible: Boolean) {
            val drawable = if (visible) R.drawable.ic_visibility_on else R.drawable.ic_visibility_off
            binding.buttonVisibility.setImageResource(drawable)
        }

        /**
         * Branch order matters. Card info wins even when an error is also set, the code "15" error
         * beats other errors, and the placeholder appears only with neither data nor error.
         * Visibility of every view is then set after the branches, so a recycled row does not keep
         * views from its previous card.
         */
        fun bind(card: CardInterface, clickListener: View.OnClickListener) {
            val hasCardInfo = card.cardInfo != null
            val hasAnyError = card.error != null
            val isAuthError = card.error?.code == "15"
            val isError = isAuthError || hasAnyError
            val context = itemView.context
            val amountVisible = SettingsManager.getGiftCardAmountVisibility()
            val displayPlaceholder = !hasCardInfo && !isError
            if (hasCardInfo) {
                val balance = card.card?.balance
                if (balance != null) {
                    applyBlur(amountVisible, binding.TvBalance, 3f)
                    binding.TvBalance.text = PriceFormatter.formatPriceInteger(itemView.resources, balance)
                }
                setBalanceDescription(context.getString(R.string.my_spar_added_gift_card_balance_description))
                setLastUpdated(context, card)
                binding.TvValidity.text = itemView.context.getString(R.string.my_spar_added_gift_card_validity, FormatUtils.formatLongDate(context, card.validTo))
                binding.TvPin.text = card.pin
                applyBlur(amountVisible, binding.TvPin, 6f)
                // labels and validity are never blurred
                applyBlur(true, binding.TvBalanceDescription, 3f)
                applyBlur(true, binding.TvLastUpdated, 3f)
                applyBlur(true, binding.TvPinLabel, 3f)
                applyBlur(true, binding.TvValidity, 3f)
            } else if (isAuthError) {
                setBalanceDescription(card.error?.text)
                setLastUpdated(context, card)
                val price = Price()
                binding.TvBalance.text = PriceFormatter.formatPriceInteger(itemView.resources, price)
                applyBlur(amountVisible, binding.TvBalance, 3f)
                applyBlur(true, binding.TvBalanceDescription, 3f)
                applyBlur(true, binding.TvLastUpdated, 3f)
                applyBlur(true, binding.TvPinLabel, 3f)
                applyBlur(true, binding.TvValidity, 3f)
                applyBlur(true, binding.TvPin, 6f)
            } else if (displayPlaceholder) {
                // dummy values shown blurred while no card data is present
                val currentDate = Date(System.currentTimeMillis())
                binding.TvBalance.text = "00.00 Ft"
                setBalanceDescription(context.getString(R.string.my_spar_added_gift_card_balance_description))
                binding.TvLastUpdated.text = context.getString(R.string.my_spar_added_gift_card_last_updated, FormatUtils.formatDateWithTime(context, currentDate))
                binding.TvValidity.text = context.getString(R.string.my_spar_added_gift_card_validity, FormatUtils.formatLongDate(context, currentDate))
                binding.TvPin.text = "0000"
                // Every field, labels included, is blurred regardless of the setting. The eye
                // button container is hidden below, so the placeholder cannot be unblurred.
                applyBlur(false, binding.TvBalanceDescription, 6f)
                applyBlur(false, binding.TvLastUpdated, 6f)
                applyBlur(false, binding.TvValidity, 6f)
                applyBlur(false, binding.TvPinLabel, 6f)
                applyBlur(false, binding.TvBalance, 3f)
                applyBlur(false, binding.TvPin, 6f)
            } else if (hasAnyError) {
                binding.errorDescription.text = card.error?.text
            }
            binding.terms.setOnClickListener(clickListener)
            // Visibility by case: details, PIN and terms show with card info or the placeholder,
            // the balance group also shows for the code "15" error, the error description shows
            // with any error, and the error title and icon show only for errors other than "15".
            ViewUtils.setVisibleOrGone(hasCardInfo || displayPlaceholder, binding.TvValidity, binding.disclaimer, binding.TvPin, binding.TvPinLabel, binding.terms)
            ViewUtils.setVisibleOrGone(hasCardInfo || isAuthError || displayPlaceholder, binding.TvBalance, binding.TvBalanceDescription, binding.TvLastUpdated, binding.buttonVisibility)
            ViewUtils.setVisibleOrGone(hasAnyError, binding.errorDescription, binding.errorBottomMargin)
            ViewUtils.setVisibleOrGone(hasAnyError && !isAuthError, binding.error, binding.errorIcon)
            // errorBottomMargin is anchored under TvLastUpdated for the code "15" error and under
            // errorDescription for other errors.
            if (hasAnyError) {
                val params = binding.errorBottomMargin.layoutParams as ConstraintLayout.LayoutParams
                params.topToBottom = if (isAuthError) binding.TvLastUpdated.id else binding.errorDescription.id
                binding.errorBottomMargin.layoutParams = params
            }
            setVisibilityIcon(amountVisible)
            ViewUtils.setVisibleOrGone(!displayPlaceholder, binding.visibilityButtonContainer)
            // Passes this holder so the toggle updates the views of the row that was tapped.
            binding.visibilityButtonContainer.setOnClickListener { view -> onToggleVisibility(this, view) }
        }
    }
}

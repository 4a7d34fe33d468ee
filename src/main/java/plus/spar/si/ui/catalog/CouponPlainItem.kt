/*
 * Shows a plain catalog coupon, with a discount or joker amount and an optional brand logo, as a
 * recycler row, and sends its clicks to a CatalogCouponView presenter. CouponPlainItem passes its
 * holder and the item and retry listeners to the base bindCoupon, then calls bindItem. bindItem
 * computes the date range status once and uses it to drive bindPromotion, the preferential badge,
 * the title and the description. Whether the row is clickable depends on the coupon subtype and
 * the used flag. The holder keeps the joker text read from the freshly inflated layout, so
 * recycled rows can restore it.
 */
package plus.spar.si.ui.catalog

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import common.applyGradientBackground
import common.setGrayscale
import common.setMargins
import app.core.ViewUtils.setVisibleOrGone
import app.core.ViewUtils.setVisibleOrInvisible
import app.core.ViewUtils.showOrInflate
import app.ui.binding.CouponItemBinding2 as PlainCouponBinding
import hu.spar.mobile.R
import plus.spar.si.api.catalog.CatalogPlainCoupon
import plus.spar.si.api.catalog.CouponSubtype
import plus.spar.si.ui.controls.DebouncedClickListener
import plus.spar.si.ui.controls.SparButton
import plus.spar.si.ui.utils.FormatUtils
import plus.spar.si.ui.utils.FormatUtils.DateRangeStatus
import app.catalog2.CatalogCouponView
import si.garratia.inuit.android.ui.recyclerview.HolderCreator

/**
 * The base is built with a null state, 0L and 0 instead of the coupon's id and type; the stable id
 * comes from the override below.
 */
@HolderCreator(holder = CouponPlainItem.CouponPlainHolder::class, layout = R.layout.item_coupon_plain)
@Suppress("MagicNumber")
open class CouponPlainItem(
    private val presenter: CatalogCouponView,
    private val categoryIndex: Int,
    private val item: CatalogPlainCoupon,
    private val categoryTitle: String,
    private val marginType: CouponMarginType
) : CatalogCouponItem(null, 0L, 0), TabPositioned {

    /**
     * The category index defaults to 0, and that value is both the tab position and the number
     * sent when the coupon is selected.
     */
    constructor(
        presenter: CatalogCouponView,
        item: CatalogPlainCoupon,
        categoryTitle: String,
        marginType: CouponMarginType
    ) : this(presenter, 0, item, categoryTitle, marginType)

    override fun getTabPosition(): Int = categoryIndex

    override fun getPendingValue(): String = categoryTitle

    override fun getActiveValue(): String = item.id.toString()

    override fun getInactiveValue(): String = item.promoNumber

    override fun getStableId(): Long = item.id

    /**
     * Passes the presenter, the full item and the category title to the base applyCouponAction; it
     * is given to bindCoupon along with the retry listener.
     */
    private val itemClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            applyCouponAction(presenter, item.fullItem, categoryTitle)
        }
    }

    private val activateClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            presenter.onRetryClick()
        }
    }

    /**
     * Sends the item, the category title and categoryIndex as a Long; this listener is attached
     * only while the row is enabled.
     */
    private val addClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            presenter.onPlainCouponSelected(item, categoryTitle, categoryIndex.toLong())
        }
    }

    /**
     * The base bind and bindCoupon run before the content, the click listener and the enabled
     * state are written, so these later writes win on any view they share.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        super.onBindViewHolder(viewHolder, pos)
        val holder = viewHolder as CouponPlainHolder
        bindCoupon(holder, item.fullItem, itemClickListener, activateClickListener)
        // rootView comes from the CouponItemViews override, so bindPromotion grays and recolors
        // the whole root container.
        holder.bindItem(item, item.isUsed, isPreferentialEnabled(), holder.rootView)
        // A Normal coupon stays clickable even after use, and any other subtype is disabled once
        // used; for example, a used non-Normal coupon gets a null listener and a disabled row.
        val enabled = item.couponSubtype == CouponSubtype.Normal || !item.isUsed
        holder.itemView.setOnClickListener(if (enabled) addClickListener else null)
        holder.itemView.isEnabled = enabled
        holder.applyMargin(marginType)
    }

    /**
     * Open hook; in this holder the flag only sets validTo.isEnabled.
     */
    protected open fun isPreferentialEnabled() = true

    class CouponPlainHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        CatalogCouponItem.CouponItemViews {
        private var preferentialLayout: View? = null
        private val binding = PlainCouponBinding.bind(itemView)
        /**
         * Read at construction, before any bind changes it, so the label can be restored when a
         * recycled row gets an item without a highlight.
         */
        private val defaultJokerText: CharSequence? = binding.tvJoker.text

        private val preferentialStub = binding.preferentialLayoutStub

        override fun getRootView(): View = binding.rootContainer

        override fun getCheckmarkView(): View = binding.ivActivatedCouponCheckmark

        override fun getLoaderContainer(): View = binding.loaderContainer

        override fun getMissingSscButton(): View = binding.btnMissingSsc

        override fun getAddCouponButton(): SparButton = binding.btnAddCoupon

        /**
         * The returned view is cached so that the next call gets back the view inflated before.
         */
        private fun setPreferentialVisible(show: Boolean) {
            preferentialLayout =
                showOrInflate(show, preferentialLayout, preferentialStub, R.drawable.ic_preferential_coupon)
        }

        private fun setDescription(description: String?) {
            with(binding.tvPromoDescription) {
                text = description
            }
        }

        private fun setTitle(title: String?) {
            with(binding.tvPromoTitle) {
                text = title
            }
        }

        private fun bindPromotion(
            context: Context,
            isUsed: Boolean,
            dateRangeStatus: DateRangeStatus,
            promotion: CatalogPlainCoupon,
            enablePromotion: Boolean,
            rootCoupon: View
        ) {
            with(binding) {
                validTo.isEnabled = enablePromotion
                validTo.text =
                    FormatUtils.pick(promotion.promoValidShortText, promotion.promoValidLongText, false)
                // App layout 8 shows the amount in the joker layout
                if (promotion.appLayout == 8) {
                    // A null or blank highlight counts as the percent case and falls back to
                    // defaultJokerText; otherwise the highlight replaces the label, and the
                    // percentage goes into tvJokerAmount either way.
                    val promoLabel = promotion.promoHighlight
                    val isPercent = promoLabel.isNullOrBlank()
                    tvJokerAmount.text = promotion.promoPercentage
                    if (!isPercent) {
                        tvJoker.text = promotion.promoHighlight
                    } else {
                        tvJoker.text = defaultJokerText
                    }
                    setVisibleOrGone(true, layoutJoker)
                    setVisibleOrInvisible(false, layoutDiscount)
                } else {
                    tvAmount.text = promotion.promoPercentage
                    setVisibleOrGone(false, layoutJoker)
                    setVisibleOrGone(true, layoutDiscount)
                }
                val brandLogo = promotion.brandLogo1
                // The logo view is hidden whenever brandLogo1 is null, so a recycled row does not
                // keep showing an earlier item's logo.
                if (brandLogo != null) {
                    setVisibleOrGone(true, ivBrandLogo)
                    ivBrandLogo.load(promotion.brandLogo1)
                } else {
                    setVisibleOrGone(false, ivBrandLogo)
                }
                tvAmount.requestLayout()
                // isValid covers VALID and IN_FUTURE; it decides whether validTo is visible and,
                // together with isUsed, whether the overlay shows.
                val isValid = dateRangeStatus == DateRangeStatus.VALID ||
                        dateRangeStatus == DateRangeStatus.IN_FUTURE
                // Only an expired, unused coupon has the item's gradient background applied to the
                // root.
                if (dateRangeStatus == DateRangeStatus.EXPIRED && !isUsed) {
                    rootCoupon.applyGradientBackground(promotion.fullItem.background)
                }

                if (dateRangeStatus == DateRangeStatus.IN_FUTURE) {
                    validTo.setTextColor(ContextCompat.getColor(context, R.color.spar_light_gray))
                } else {
                    validTo.setTextColor(ContextCompat.getColor(context, R.color.coupon_date_green))
                }
                setVisibleOrGone(isValid, validTo)

                // Grayscale here depends only on isUsed and is applied to the whole root; for
                // example, EXPIRED and unused gives the gradient plus the overlay, while a used
                // coupon is gray with no overlay.
                rootCoupon.setGrayscale(isUsed)
                setVisibleOrGone(!isUsed && !isValid, expiredOverlay)
            }
        }

        /**
         * Same three margin cases as the image holder, with resources taken from the card view.
         */
        fun applyMargin(marginType: CouponMarginType) {
            val resources = binding.card.resources
            when (marginType) {
                CouponMarginType.NO_MARGIN -> binding.root.setMargins(0, 0, 0, 0)
                CouponMarginType.ALL_SIDES_MARGIN -> with(resources) {
                    val left = getDimensionPixelSize(R.dimen.coupon_side_margin)
                    val top = getDimensionPixelSize(R.dimen.coupons_vertical_margin)
                    binding.root.setMargins(left, top, left, top)
                }
                CouponMarginType.CATALOG_TOP_MARGIN -> with(resources) {
                    val top = getDimensionPixelSize(R.dimen.coupons_vertical_margin)
                    binding.root.setMargins(0, top, 0, 0)
                }
            }
        }

        /**
         * Called from onBindViewHolder; the date status is computed once from promoValidFrom and
         * isExpired, and the context comes from itemView.
         */
        fun bindItem(item: CatalogPlainCoupon, isUsed: Boolean, enablePromotion: Boolean, rootCoupon: View) {
            with (itemView) {
                val dateRangeStatus = FormatUtils.getDateRangeStatus(item.promoValidFrom, item.isExpired)
                bindPromotion(context, isUsed, dateRangeStatus, item, enablePromotion, rootCoupon)
                setPreferentialVisible(item.isPreview)

                setTitle(item.promoTitle)
                setDescription(item.promoDescription)
            }
        }
    }
}

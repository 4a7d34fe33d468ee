/*
 * Shows one catalog coupon that has a promo picture as a recycler row, and sends its clicks to a
 * CatalogCouponListener. On each bind, CouponImageItem first passes its holder and two listeners
 * to the base bindCoupon. It then pushes the picture, title, price rows, validity and preferential
 * badge into CouponImageHolder, and last sets the row click, enabled state and margins. The holder
 * owns the view binding and a preferential layout that is inflated at most once and kept across
 * rebinds of the same holder. Tab position, the pending, active and inactive values and the stable
 * id come from the category index, the category title and the item.
 */
package plus.spar.si.ui.catalog

import android.graphics.Paint
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.PriceFormatter.formatPriceDigits
import app.core.PriceFormatter.formatPriceText
import common.setGrayscale
import common.setMargins
import common.setStrikeThrough
import app.core.ViewUtils.setVisibleOrGone
import app.core.ViewUtils.showOrInflate
import app.ui.binding.PromoCouponBinding
import hu.spar.mobile.R
import plus.spar.si.api.catalog.CatalogItem
import plus.spar.si.ui.controls.DebouncedClickListener
import plus.spar.si.ui.controls.SparButton
import plus.spar.si.ui.utils.FormatUtils
import plus.spar.si.ui.utils.FormatUtils.DateRangeStatus
import app.catalog2.CatalogCouponListener
import si.garratia.inuit.android.ui.recyclerview.HolderCreator
import app.info.items.StateBundle

/**
 * categoryIndex only feeds the tab position, while categoryId is only sent with coupon clicks; the
 * state and the item's id and type value go to the CatalogCouponItem base.
 */
@HolderCreator(holder = CouponImageItem.CouponImageHolder::class, layout = R.layout.item_coupon_image)
@Suppress("MagicNumber")
open class CouponImageItem(
    private val presenter: CatalogCouponListener,
    private val categoryIndex: Int,
    private val categoryId: Int,
    private val item: CatalogItem,
    private val categoryTitle: String,
    state: StateBundle?,
    private val marginType: CouponMarginType
) : CatalogCouponItem(state, item.id, item.fullItem.type.value), TabPositioned {

    /**
     * Used outside a categorised list: the category index and id default to 0 and no StateBundle
     * is passed, so the tab position is 0 and clicks send category 0.
     */
    constructor(
        presenter: CatalogCouponListener,
        item: CatalogItem,
        categoryTitle: String,
        marginType: CouponMarginType
    ) : this(presenter, 0, 0, item, categoryTitle, null, marginType)

    override fun getTabPosition(): Int = categoryIndex

    override fun getPendingValue(): String = categoryTitle

    override fun getActiveValue(): String = item.id.toString()

    override fun getInactiveValue(): String = item.promoNumber

    /**
     * The stable id is the item id, the same value this item gives the base constructor.
     */
    override fun getStableId(): Long = item.id

    /**
     * Each listener is created once per item, so every bind attaches the same instances; this one
     * passes the presenter, the full item and the category title to the base applyCouponAction.
     */
    private val itemClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            applyCouponAction(presenter, item.fullItem, categoryTitle)
        }
    }

    /**
     * This is the retry listener given to bindCoupon next to the item listener; it carries no item
     * data and only asks the presenter to retry.
     */
    private val activateClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            presenter.onRetryClick()
        }
    }

    /**
     * Used coupons are ignored both here and by disabling the row in onBindViewHolder, so a click
     * that still arrives on a used item does nothing; the category id is widened to Long for the
     * presenter.
     */
    private val addClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            if (!item.isUsed) {
                presenter.onCouponClicked(item, categoryTitle, categoryId.toLong())
            }
        }
    }

    /**
     * Order matters: the base bind runs first, then bindCoupon sets up the shared coupon views,
     * and only after that are the content, row listener and enabled state written, so these later
     * writes win on any view they share.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        super.onBindViewHolder(viewHolder, pos)
        // Read once per bind; a subclass that returns false makes bindDetails gray out the detail
        // views.
        val preferentialEnabled = isPreferentialEnabled()
        // The cast relies on the holder having been created from the HolderCreator annotation
        // above; any other holder type throws ClassCastException.
        val holder = viewHolder as CouponImageHolder
        bindCoupon(holder, item.fullItem, itemClickListener, activateClickListener)
        // Bind top image
        holder.loadPromoPicture(item.promoPicture)
        // Bind image title
        holder.setPromoTitle(item.promoTitle)
        // If the status is neither VALID nor IN_FUTURE, the expired overlay is shown and the
        // validity text is hidden, even when the coupon is unused.
        holder.bindDetails(
            item.isUsed,
            item,
            FormatUtils.getDateRangeStatus(item.promoValidFrom, item.isExpired),
            preferentialEnabled,
            holder.rootView
        )
        // The badge follows only isPreview, whatever isPreferentialEnabled returns.
        holder.setPreferentialVisible(item.isPreview)
        holder.itemView.setOnClickListener(addClickListener)
        // A used coupon gets a disabled row, which matches the isUsed guard in addClickListener.
        holder.itemView.isEnabled = !item.isUsed
        holder.applyMargin(marginType)
    }

    /**
     * Open hook that defaults to true; returning false grays every detail view without marking the
     * coupon used.
     */
    protected open fun isPreferentialEnabled() = true

    class CouponImageHolder(itemView: View) : BaseAnimationViewHolder(itemView),
        CatalogCouponItem.CouponItemViews {
        private var binding: PromoCouponBinding = PromoCouponBinding.bind(itemView)
        private val preferentialStub = binding.preferentialLayoutStub
        /**
         * Null until the stub is first inflated; it is stored so that later calls get back the
         * view returned before.
         */
        private var preferentialLayout: View? = null

        override fun getRootView(): View = binding.rootContainer

        override fun getCheckmarkView(): View = binding.ivActivatedCouponCheckmark

        override fun getLoaderContainer(): View = binding.loaderContainer

        override fun getMissingSscButton(): View = binding.btnMissingSsc

        override fun getAddCouponButton(): SparButton = binding.btnAddCoupon

        fun setPromoTitle(promoTitle: String?) {
            binding.promoTitleText.text = promoTitle
        }

        fun bindDetails(
            isUsed: Boolean,
            item: CatalogItem,
            dateRangeStatus: DateRangeStatus,
            enablePromotion: Boolean,
            rootCoupon: View
        ) {
            val validFrom = item.promoValidFrom
            val status = FormatUtils.getDateRangeStatus(validFrom, item.isExpired)
            binding.validTo.text = FormatUtils.pick(
                item.promoValidShortText,
                item.promoValidLongText,
                false
            )

            // Row 2
            binding.promoRow2Text.text = formatPriceText(itemView.resources, item.promoMainRow2)
            // The flag is set or cleared on every bind because holders are recycled; clearing it
            // with and-inv removes a strike-through left by an earlier item and keeps the other
            // paint flags.
            if (item.isPromoMainRow2Striked) {
                binding.promoRow2Text.paintFlags =
                    binding.promoRow2Text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.promoRow2Text.paintFlags =
                    binding.promoRow2Text.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }

            // Row 3
            binding.promoRow3Text.text = item.promoMainRow3?.replace(" ", "")
            // Same set-or-clear pattern as row 2; every space is removed from the text, so "1 + 1"
            // becomes "1+1", and the text stays null when the row is null.
            if (item.isPromoMainRow3Striked) {
                binding.promoRow3Text.paintFlags =
                    binding.promoRow3Text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                binding.promoRow3Text.paintFlags =
                    binding.promoRow3Text.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }

            // Price
            binding.promoPriceText.text = formatPriceDigits(itemView.resources, item.promoPrice)
            // IN_FUTURE gets light gray, and every other status, expired included, gets the green
            // date color.
            if (dateRangeStatus == DateRangeStatus.IN_FUTURE) {
                binding.validTo.setTextColor(ContextCompat.getColor(itemView.context, R.color.spar_light_gray))
            } else {
                binding.validTo.setTextColor(ContextCompat.getColor(itemView.context, R.color.coupon_date_green))
            }

            // Expired means used, or any status other than IN_FUTURE and VALID; for example, a
            // used coupon still inside its date range shows the overlay and hides validTo.
            val expired =
                isUsed || (status != DateRangeStatus.IN_FUTURE && status != DateRangeStatus.VALID)
            setVisibleOrGone(expired, binding.expiredOverlay)
            setVisibleOrGone(!expired, binding.validTo)
            // All nine views get the same condition: used, or promotion disabled, so a valid
            // unused coupon from a subclass that returns false still looks gray.
            binding.validTo.setGrayscale(isUsed || !enablePromotion)
            binding.promoTitleText.setGrayscale(isUsed || !enablePromotion)
            binding.promoImage.setGrayscale(isUsed || !enablePromotion)
            binding.ivActivatedCouponCheckmark.setGrayscale(isUsed || !enablePromotion)
            binding.btnAddCoupon.setGrayscale(isUsed || !enablePromotion)
            binding.priceContainer.setGrayscale(isUsed || !enablePromotion)
            binding.btnMissingSsc.setGrayscale(isUsed || !enablePromotion)
            binding.preferentialLayoutStub.setGrayscale(isUsed || !enablePromotion)
            binding.expiredOverlay.setGrayscale(isUsed || !enablePromotion)
        }

        fun isChecked() = binding.checkBox.isChecked
        /**
         * Setting isChecked fires a listener registered through setOnCheckedChangeListener when
         * the value changes; the title strike-through follows the value passed here.
         */
        fun setChecked(checked: Boolean) {
            binding.checkBox.isChecked = checked
            binding.promoTitleText.setStrikeThrough(checked)
        }

        fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) =
            binding.checkBox.setOnCheckedChangeListener(listener)

        fun setCheckVisible(visible: Boolean) {
            binding.checkBox.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Margins are set on the binding root, with resources taken from couponCard;
         * ALL_SIDES_MARGIN puts the side dimension left and right and the vertical one top and
         * bottom, and CATALOG_TOP_MARGIN sets only the top.
         */
        fun applyMargin(marginType: CouponMarginType) {
            val resources = binding.couponCard.resources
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
         * Passes the stub, the cached view and the badge drawable to showOrInflate, and keeps the
         * returned view for the next call.
         */
        fun setPreferentialVisible(show: Boolean) {
            preferentialLayout =
                showOrInflate(show, preferentialLayout, preferentialStub, R.drawable.ic_preferential_coupon)
        }


        /**
         * Outline clipping is turned on at every load; the URL may be null.
         */
        fun loadPromoPicture(url: String?) {
            binding.imageContainer.clipToOutline = true
            binding.promoImage.load(url)
        }

        fun setPictureVisible(visible: Boolean) {
            binding.promoImage.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}

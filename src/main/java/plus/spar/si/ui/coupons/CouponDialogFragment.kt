/*
 * Shows one coupon in a dialog and lets the user open its details. A type string in the fragment
 * arguments chooses which of three parcelled coupon kinds to read. The matching branch sets the
 * title, fills either the QR or the linear barcode preview, and attaches a details button handler.
 * That handler navigates through the main activity and then plays the close animation, whose end
 * finishes the host activity. Every binding access needs the view to exist, from createContentView
 * until onDestroyView.
 */
package plus.spar.si.ui.coupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import app.ui.binding.CouponDialogBinding
import hu.spar.mobile.R
import java.util.Date
import plus.spar.si.ApplicationState
import plus.spar.si.ScreenNavigator
import plus.spar.si.api.DataManager
import plus.spar.si.api.catalog.BarcodeType
import plus.spar.si.api.catalog.CatalogImageCoupon
import plus.spar.si.api.catalog.CatalogPlainCoupon
import plus.spar.si.api.catalog.CmsCoupon
import plus.spar.si.api.catalog.CouponBackground
import plus.spar.si.ui.controls.DebouncedClickListener2
import plus.spar.si.ui.dialog.BaseDialogFragment
import plus.spar.si.ui.utils.FormatUtils
import app.core.ViewUtils

/**
 * The catalog item coupon dialog.
 */
class CouponDialogFragment : BaseDialogFragment() {
    /**
     * Set in createContentView and cleared in onDestroyView, so it is non-null only while the
     * content view exists.
     */
    private var _binding: CouponDialogBinding? = null

    /**
     * Each coupon is read lazily from the arguments under its own key. It is null when there are
     * no arguments or no such key. Only the coupon that matches dialogType is ever read.
     */
    private val catalogImageCoupon by lazy { arguments?.getParcelable<CatalogImageCoupon>("CatalogItemDialog.catalogImageCouponItem") }
    private val catalogPlainCoupon by lazy { arguments?.getParcelable<CatalogPlainCoupon>("CatalogItemDialog.catalogPlainItem") }
    private val cmsCoupon by lazy { arguments?.getParcelable<CmsCoupon>("CouponItemDetailsFragment.item") }

    /**
     * Defaults to an empty string and is passed unchanged to every details screen.
     */
    private val categoryTitle by lazy { arguments?.getString("CatalogItemDetails.categoryTitle") ?: "" }
    /**
     * If the type is missing or unknown, the when below matches no branch. The inflated layout is
     * then returned with no title, preview or click handler.
     */
    private val dialogType by lazy { arguments?.getString("CatalogItemDialog.type") ?: "" }
    /**
     * Throws NullPointerException if used before inflation or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // Passing false keeps the inflated root unattached; this method returns it as the content
        // view instead.
        _binding = CouponDialogBinding.inflate(inflater, container, false)

        when (dialogType) {
            "CatalogItemDialog.catalogImageCouponItems",
            "CatalogItemDialog.catalogImageCouponItem",
            -> {
                catalogImageCoupon?.let { catalogImageCoupon ->

                    binding.couponTitleText.text = catalogImageCoupon.promoTitle.orEmpty()

                    // With no barcode, neither bind method runs, so the preview views keep their
                    // layout defaults.
                    if (catalogImageCoupon.couponBarcode != null) {
                        val isBarcodeQr = catalogImageCoupon.barcodeType == BarcodeType.QR_CODE
                        // One preview type is shared by both bind calls so the QR and barcode
                        // branches agree on blurring.
                        val previewType = previewTypeFor(
                            isSuperShopItem = catalogImageCoupon.isSuperShopItem,
                            isUsed = catalogImageCoupon.isUsed,
                        )

                        // Both bind methods always run; their show flags make exactly one
                        // container visible. They both write the shared instruction, last-used and
                        // preview texts, so the barcode call, running second, leaves the final
                        // state.
                        bindQrPreview(
                            show = isBarcodeQr,
                            barCode = catalogImageCoupon.couponBarcode,
                            background = catalogImageCoupon.couponBackground,
                            previewType = previewType,
                            lastUsage = catalogImageCoupon.lastUsage,
                        )

                        bindBarcodePreview(
                            show = !isBarcodeQr,
                            barCode = catalogImageCoupon.couponBarcode,
                            barcodeType = catalogImageCoupon.barcodeType,
                            background = catalogImageCoupon.couponBackground,
                            previewType = previewType,
                            lastUsage = catalogImageCoupon.lastUsage,
                        )
                    }

                    binding.couponDetailsButton.setOnClickListener(DebouncedClickListener2 { view ->
                        val mainActivity = ApplicationState.getInstance().mainActivity

                        // With no main activity the click does nothing and the dialog stays open.
                        if (mainActivity != null) {
                            // Missing ids fall back to 0, which the check below treats as absent.
                            val catalogId = arguments?.getInt("CatalogItemsDetailsFragment.catalogId") ?: 0
                            val itemId = catalogImageCoupon?.id ?: 0L
                            val categoryId = arguments?.getLong("CatalogItemsDetailsFragment.categoryId") ?: 0L

                            // Only the list variant with all three ids non-zero opens the catalog
                            // item screen. For example, catalogId 5, itemId 12 and categoryId 0
                            // fall through to the image coupon details instead.
                            if ((dialogType == "CatalogItemDialog.catalogImageCouponItems") && (catalogId != 0) && (itemId != 0L) && (categoryId != 0L)) {
                                ScreenNavigator.openCatalogItemsDetailsDefault(mainActivity, catalogId, itemId, categoryTitle, false, categoryId, true)
                            } else {
                                ScreenNavigator.openImageCouponDetails(mainActivity, catalogImageCoupon, categoryTitle)
                            }

                            // Closing starts only after navigation has been requested, so the new
                            // screen is already launching.
                            startCloseAnimation()
                        }
                    })
                }
            }
            "CatalogItemDialog.catalogPlainItem" -> {
                catalogPlainCoupon?.let { catalogPlainCoupon ->
                    binding.couponTitleText.text = catalogPlainCoupon.promoTitle.orEmpty()

                    if (catalogPlainCoupon.couponBarcode != null) {
                        val isBarcodeQr = catalogPlainCoupon.barcodeType == BarcodeType.QR_CODE
                        val previewType = previewTypeFor(
                            isSuperShopItem = catalogPlainCoupon.isSuperShopItem,
                            isUsed = catalogPlainCoupon.isUsed,
                        )

                        bindQrPreview(
                            show = isBarcodeQr,
                            barCode = catalogPlainCoupon.couponBarcode,
                            background = catalogPlainCoupon.couponBackground,
                            previewType = previewType,
                            lastUsage = catalogPlainCoupon.lastUsage,
                        )

                        bindBarcodePreview(
                            show = !isBarcodeQr,
                            barCode = catalogPlainCoupon.couponBarcode,
                            barcodeType = catalogPlainCoupon.barcodeType,
                            background = catalogPlainCoupon.couponBackground,
                            previewType = previewType,
                            lastUsage = catalogPlainCoupon.lastUsage,
                        )
                    }

                    binding.couponDetailsButton.setOnClickListener(DebouncedClickListener2 { view ->
                        val mainActivity = ApplicationState.getInstance().mainActivity

                        if (mainActivity != null) {
                            // The captured non-null plain coupon is passed, not the lazy property.
                            ScreenNavigator.openPlainCouponDetails(mainActivity, catalogPlainCoupon, categoryTitle)
                            startCloseAnimation()
                        }
                    })
                }
            }
            "CouponItemDetailsFragment.item" -> {
                cmsCoupon?.let { cmsCoupon ->
                    binding.couponTitleText.text = cmsCoupon.title.orEmpty()

                    // Both the barcode and its value must be present; otherwise no preview is
                    // bound.
                    if ((cmsCoupon.barcode != null) && (cmsCoupon.barcode?.value != null)) {
                        val isBarcodeQr = cmsCoupon.barcode.type == BarcodeType.QR_CODE

                        // CMS coupons always use NONE, so the real code is drawn and the last-used
                        // line stays invisible.
                        bindQrPreview(
                            show = isBarcodeQr,
                            barCode = cmsCoupon.barcode?.value,
                            background = cmsCoupon.couponBackground,
                            previewType = CouponPreviewType.NONE,
                            lastUsage = null,
                        )

                        bindBarcodePreview(
                            show = !isBarcodeQr,
                            barCode = cmsCoupon.barcode?.value,
                            barcodeType = cmsCoupon.barcode.type,
                            background = cmsCoupon.couponBackground,
                            previewType = CouponPreviewType.NONE,
                            lastUsage = null,
                        )
                    }

                    binding.couponDetailsButton.setOnClickListener(DebouncedClickListener2 { view ->
                        val mainActivity = ApplicationState.getInstance().mainActivity

                        if (mainActivity != null) {
                            ScreenNavigator.openCmsCouponDetails(mainActivity, cmsCoupon, categoryTitle, true)

                            startCloseAnimation()
                        }
                    })
                }
            }
        }

        return binding.root
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // Produces no view; this fragment's content comes from the three-argument overload above.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, so later binding access fails fast
        // instead of touching destroyed views.
        _binding = null
    }

    /**
     * Lays out the linear barcode variant. It shows either the drawn code with its digits, or a
     * blurred placeholder with an explanatory label.
     */
    private fun bindBarcodePreview(
        show: Boolean,
        barCode: String?,
        barcodeType: BarcodeType,
        background: CouponBackground?,
        previewType: CouponPreviewType,
        lastUsage: Date?,
    ) {
        // Any preview type other than NONE hides the code behind a blurred placeholder
        val isBlurredPreview = previewType != CouponPreviewType.NONE
        // USED differs from SUPER_SHOP_CARD only in its label text and in showing the last-used
        // date.
        val isUsed = previewType == CouponPreviewType.USED

        ViewUtils.setVisibleOrGone(show, binding.barcodeContainer)
        ViewUtils.setVisibleOrGone(show && !isBlurredPreview, binding.barcodeText)
        // Gone removes these views from layout, while the invisible calls below keep their space
        // so the dialog height does not jump.
        ViewUtils.setVisibleOrGone(isBlurredPreview, binding.barPreviewText)

        ViewUtils.setVisibleOrInvisible(!isBlurredPreview, binding.couponInstructionsText)
        ViewUtils.setVisibleOrInvisible(isUsed, binding.lastUsedText)
        // The returned flag tells whether a coloured background was applied. The text colour calls
        // use it to pick between a contrasting colour and the given default.
        val hasColorBackground = ViewUtils.applyCouponBackground(binding.colorBackground, background, false)
        ViewUtils.setTextColorOrDefault(binding.couponInstructionsText, hasColorBackground, R.color.spar_light_gray)
        showLastUsed(lastUsage, applyBackground = hasColorBackground)

        val context = binding.barCodeView.context

        if (isBlurredPreview) {
            binding.barCodeView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_blurred_bar_code))
            // A used coupon gets the used label; otherwise the SUPER_SHOP_CARD case gets the
            // preview title.
            binding.barPreviewText.text = context.getString(if (isUsed) R.string.catalog_coupon_used else R.string.catalog_supershop_preview_title)
        } else {
            // The digits are shown under the bars only in this unblurred case.
            binding.barCodeView.setBarCode(barCode, barcodeType, null, false)
            binding.barcodeText.text = barCode
        }
    }

    /**
     * QR counterpart of bindBarcodePreview. It has no digit line, writes its label to
     * qrPreviewText, and clears the QR view's margins when blurred.
     */
    private fun bindQrPreview(
        show: Boolean,
        barCode: String?,
        background: CouponBackground?,
        previewType: CouponPreviewType,
        lastUsage: Date?,
    ) {
        // Any preview type other than NONE hides the code behind a blurred placeholder
        val isBlurredPreview = previewType != CouponPreviewType.NONE
        val isUsed = previewType == CouponPreviewType.USED

        ViewUtils.setVisibleOrGone(show, binding.qrCodeContainer)
        ViewUtils.setVisibleOrGone(isBlurredPreview, binding.barPreviewText)
        ViewUtils.setVisibleOrInvisible(!isBlurredPreview, binding.couponInstructionsText)
        ViewUtils.setVisibleOrInvisible(isUsed, binding.lastUsedText)
        val hasColorBackground = ViewUtils.applyCouponBackground(binding.colorBackground, background, false)
        ViewUtils.setTextColorOrDefault(binding.couponInstructionsText, hasColorBackground, R.color.spar_light_gray)
        showLastUsed(lastUsage, applyBackground = hasColorBackground)

        val context = binding.qrCodeView.context

        if (isBlurredPreview) {
            binding.qrCodeView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_blurred_qr_code))
            binding.qrPreviewText.text = context.getString(if (isUsed) R.string.catalog_coupon_used else R.string.catalog_supershop_preview_title)
            // The placeholder drawable is laid out with all margins set to zero.
            ViewUtils.setMargins(binding.qrCodeView, 0, 0, 0, 0)
        } else {
            // The type is fixed to QR_CODE, since this method runs only for QR coupons.
            binding.qrCodeView.setBarCode(barCode, BarcodeType.QR_CODE, null, false)
        }
    }

    /**
     * The super shop check comes first. For example, an already used super shop coupon seen by a
     * user without the card yields SUPER_SHOP_CARD, not USED.
     */
    private fun previewTypeFor(isSuperShopItem: Boolean, isUsed: Boolean) = when {
        needsSuperShopCard(isSuperShopItem) -> CouponPreviewType.SUPER_SHOP_CARD
        isUsed -> CouponPreviewType.USED
        else -> CouponPreviewType.NONE
    }

    private fun showLastUsed(lastUsage: Date?, applyBackground: Boolean) {
        // The text is always set, even when lastUsage is null; visibility is handled by the
        // callers.
        binding.lastUsedText.text = getString(R.string.catalog_item_details_last_used, FormatUtils.formatUsedCouponDate(context, lastUsage))
        ViewUtils.setTextColorOrDefault(binding.lastUsedText, applyBackground, R.color.spar_dark_gray)
    }

    /**
     * True only for super shop items when the current user lacks the card, so cardholders see the
     * real code.
     */
    private fun needsSuperShopCard(isSuperShopItem: Boolean) = isSuperShopItem && !DataManager.getInstance().isUserWithSuperShopCard

    /**
     * Plays the default close animation.
     */
    override fun startCloseAnimation() {
        // The background animation carries the listener, so the activity finishes when the
        // background fade ends, not when the dialog animation ends.
        val crossFadeBackground = AnimationUtils.loadAnimation(context, R.anim.dialog_close_background)

        crossFadeBackground.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                activity?.finish()
                // Passing 0 and 0 suppresses the activity's exit transition, so only these view
                // animations are visible.
                activity?.overridePendingTransition(0, 0)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        // The dialog body and the background root animate at the same time from separate animation
        // resources.
        binding.dialogRootLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_close))
        binding.rootContainer.startAnimation(crossFadeBackground)
    }

    /**
     * NONE shows the real code. The other two values show a blurred placeholder whose label
     * depends on the value.
     */
    enum class CouponPreviewType {
        NONE, SUPER_SHOP_CARD, USED;
    }
}

/*
 * Shows one coupon from the fragment arguments: its title, description, header image, an optional
 * barcode and a button for adding it to the shopping list. The coupon and the screen title are
 * read lazily from the arguments on first use. Views are reached through a binding that
 * createContentView assigns, so onViewCreated and every bind method must run after it.
 * onViewCreated fills all views once and picks QR or EAN-13 layout by barcode type. The shopping
 * list button is rebound whenever a ShoppingListsUpdatedEvent arrives.
 */
package plus.spar.si.ui.landing

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.ViewUtils
import app.ui.binding.CouponItemDetailsBinding
import hu.spar.mobile.R
import org.greenrobot.eventbus.Subscribe
import plus.spar.si.ScreenNavigator
import plus.spar.si.SparApplication
import plus.spar.si.api.auth.Barcode
import plus.spar.si.api.catalog.BarcodeType
import plus.spar.si.api.catalog.CmsCoupon
import plus.spar.si.api.event.ShoppingListsUpdatedEvent
import plus.spar.si.api.shoppinglist.SyncShoppingListManager
import plus.spar.si.ui.BaseFragment
import plus.spar.si.ui.main.MainActivity
import plus.spar.si.ui.utils.FormatUtils

class CouponItemDetailsFragment : BaseFragment() {

    /**
     * Holds the inflated view binding. It is assigned in createContentView and read through the
     * binding accessor.
     */
    private var _binding: CouponItemDetailsBinding? = null

    /**
     * Lazy, so the arguments are read at first access rather than at construction.
     */
    private val couponLazy = lazy { readCouponArgument() }
    private val categoryTitleLazy = lazy { readCategoryTitle() }

    /**
     * Sets the code text. When the coupon has a barcode, it also draws the image and makes both
     * the image and the text open the full-screen code.
     */
    private fun bindBarcode(codeText: CharSequence) {
        val tvBarCode = binding.tvBarCode
        setBarcodeText(tvBarCode, codeText)
        val barcode = coupon.barcode
        // Without a barcode, only the text is set and no click handlers are attached.
        if (barcode != null) {
            binding.ivBarCode.setBarCode(barcode.value, barcode.type, null, false)
            binding.ivBarCode.setOnClickListener { v -> onBarcodeImageClicked(barcode, v) }
            binding.tvBarCode.setOnClickListener { v -> onBarcodeTextClicked(barcode, v) }
        }
    }

    private fun onBarcodeImageClicked(barcode: Barcode, view: View) {
        ScreenNavigator.openFullScreenCode(activity as MainActivity?, barcode.value, barcode.value, barcode.type)
    }

    private fun onBarcodeTextClicked(barcode: Barcode, view: View) {
        ScreenNavigator.openFullScreenCode(activity as MainActivity?, barcode.value, barcode.value, barcode.type)
    }

    /**
     * Throws NullPointerException if read before createContentView has run.
     */
    private val binding: CouponItemDetailsBinding
        get() = _binding!!
    private val coupon: CmsCoupon
        get() = couponLazy.value
    private val categoryTitle: String
        get() = categoryTitleLazy.value

    /**
     * A missing bundle or a missing coupon throws IllegalArgumentException, raised at the first
     * access of coupon.
     */
    private fun readCouponArgument(): CmsCoupon {
        val coupon = arguments?.getParcelable<CmsCoupon>("CouponItemDetailsFragment.item")
        if (coupon != null)
            return coupon
        throw IllegalArgumentException("Coupon item can't be null!!!")
    }

    /**
     * Added coupons show the "added" text and icon with the button disabled; otherwise it shows
     * the add state. The whole button is gone when the coupon is not a shopping list item.
     */
    private fun bindShoppingListButton() {
        val added = SyncShoppingListManager.getInstance()
            .isCmsCouponAdded(coupon.id)
        binding.btnAddText.setText(if (added) R.string.catalog_coupon_item_added_coupon else R.string.catalog_coupon_item_add_coupon)
        binding.btnAddIv.setImageDrawable(ViewUtils.getCompatDrawable(SparApplication.getInstance(), if (added) R.drawable.ic_shopping_list_added else R.drawable.ic_shopping_list_add))
        binding.btnAdd.isEnabled = !added
        ViewUtils.setVisibleOrGone(coupon.isShoppingListItem(), binding.btnAdd)
        binding.btnAdd.setOnClickListener { v -> onAddToShoppingListClicked(v) }
    }

    private fun onAddToShoppingListClicked(view: View?) {
        addCmsCouponToList(coupon, "", true)
    }

    private fun setBarcodeText(tvBarCode: TextView, text: CharSequence) {
        tvBarCode.text = text
    }

    private fun bindEan13Barcode() {
        // The barcode value and type are passed null-safely, with the formatting flag set to true.
        val codeText = FormatUtils.formatBarcode(coupon.barcode?.value, coupon.barcode?.type, true)
        bindBarcode(codeText)
        ViewUtils.setVisibleOrGone(true, binding.tvBarCode)
        ViewUtils.setHeight(binding.codeContainer, resources.getDimension(R.dimen.container_coupon_item_barcode_image_height).toInt())
    }

    /**
     * QR shows the raw value, hides the text line and uses the taller QR container height.
     */
    private fun bindQrBarcode() {
        coupon.barcode?.let {
            bindBarcode(it.value)
        }
        // bindBarcode has already set the text, but it stays hidden for QR codes.
        ViewUtils.setVisibleOrGone(false, binding.tvBarCode)
        ViewUtils.setHeight(binding.codeContainer, resources.getDimension(R.dimen.container_coupon_item_qr_image_height).toInt())
    }

    /**
     * The title falls back from the category title argument to the coupon title, then to an empty
     * string.
     */
    private fun readCategoryTitle(): String {
        val bundle = arguments
        if (bundle != null) {
            val title = bundle.getString("CatalogItemDetails.categoryTitle")
            if (title != null)
                return title
        }
        return coupon.title ?: ""
    }

    override fun getBackgroundColor(): Int {
        // A null background is passed on as 0.
        return ViewUtils.couponColorRes(coupon.background ?: 0)
    }

    override fun getTitle(context: Context): String {
        return categoryTitle
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CouponItemDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Non-sticky, so only updates posted while subscribed refresh the button.
     */
    @Subscribe(sticky = false)
    fun onMessageEvent(event: ShoppingListsUpdatedEvent?) {
        bindShoppingListButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.setTextOrHide(binding.tvTitle, coupon.title)
        val resources = requireContext().resources
        // With no title shown, the content takes a top margin so it does not touch the header.
        if (TextUtils.isEmpty(coupon.title)) {
            val horizontalMargin = resources.getDimensionPixelSize(R.dimen.coupon_details_image_side_margin)
            val verticalMargin = resources.getDimensionPixelOffset(R.dimen.container_coupon_title_top_margin)
            ViewUtils.setMargins(binding.tvContent, horizontalMargin, verticalMargin, horizontalMargin, 0)
        } else {
            val horizontalMargin = resources.getDimensionPixelSize(R.dimen.coupon_details_image_side_margin)
            ViewUtils.setMargins(binding.tvContent, horizontalMargin, 0, horizontalMargin, 0)
        }
        binding.tvContent.text = coupon.description
        // Exactly one of the two header image views is visible. The big one is used when a detail
        // image URL exists.
        val showBigImage = coupon.detailImageUrl != null
        ViewUtils.setVisibleOrGone(showBigImage, binding.imgCouponHeaderBig)
        ViewUtils.setVisibleOrGone(!showBigImage, binding.imgCouponHeader)
        if (showBigImage) {
            binding.imgCouponHeaderBig.load(coupon.detailImageUrl)
        } else {
            binding.imgCouponHeader.load(coupon.imageUrl)
        }
        // The barcode views are shown first. Unsupported types hide them again, and the QR branch
        // hides the text line.
        if (coupon.barcode != null) {
            ViewUtils.setVisibleOrGone(true, binding.tvFullscreenBarcodeInstruction, binding.tvFullscreenBarcodeInstructionSpacer, binding.codeContainer, binding.tvBarCode)
            when (coupon.barcode?.type) {
                BarcodeType.QR_CODE -> {
                    bindQrBarcode()
                }
                BarcodeType.EAN_13 -> {
                    bindEan13Barcode()
                }
                else -> {
                    ViewUtils.setVisibleOrGone(false, binding.tvFullscreenBarcodeInstruction, binding.tvFullscreenBarcodeInstructionSpacer, binding.codeContainer, binding.tvBarCode)
                }
            }
        } else {
            ViewUtils.setVisibleOrGone(false, binding.tvFullscreenBarcodeInstruction, binding.tvFullscreenBarcodeInstructionSpacer, binding.codeContainer, binding.tvBarCode)
        }
        val background: Int? = coupon.background
        if (background != null) {
            val gradientRes = ViewUtils.couponGradientRes(background)
            // A result of 0 means there is no gradient, so the scroll view background is left
            // unchanged.
            if (gradientRes != 0) {
                binding.scrollView.setBackgroundResource(gradientRes)
            }
        }
        // Sets the initial button state; later events rebind it.
        bindShoppingListButton()
    }
}

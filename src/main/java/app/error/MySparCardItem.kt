/*
 * Builds one page of the card pager. createView picks a layout by the card's type and fills it
 * from the user, the card, and shared data read from SuperShopDataManager and SettingsManager.
 * createView first resets the barcode value and type to the guest QR code; the loyalty and
 * gift-card binders then overwrite them when a real barcode exists. The item also acts as click
 * and long-click listener, and superShopConnected, set while binding, decides what a loyalty-card
 * tap does. Opening, removing and logging out are forwarded to presenter.
 */
package app.error

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.BlurMaskFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.core.ViewUtils
import app.ui.binding.GiftCardBinding
import app.ui.binding.GiftCardBinding2
import app.ui.binding.LoyaltyCardBinding
import app.ui.binding.MemberCardBinding
import app.ui.binding.NfcCardBinding
import app.ui.binding.SsCardBinding
import app.ui.binding.SsCouponsCardBinding
import hu.spar.mobile.R
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import plus.spar.si.HceHelper
import plus.spar.si.api.SettingsManager
import plus.spar.si.api.SuperShopDataManager
import plus.spar.si.api.auth.SparUser
import plus.spar.si.api.catalog.BarcodeType
import plus.spar.si.api.catalog.MySparCardType
import plus.spar.si.api.event.SupershopCardBlurEvent
import plus.spar.si.api.myspar.CardInterface
import plus.spar.si.ui.barcodescanner.BarCodeImageView
import plus.spar.si.ui.controls.DebouncedClickListener
import plus.spar.si.ui.controls.SparTextView
import plus.spar.si.ui.controls.ViewPagerAdapter
import plus.spar.si.ui.utils.FormatUtils

class MySparCardItem(private val user: SparUser?, private val card: CardInterface, private val presenter: CardActions) : ViewPagerAdapter.ViewFactory, View.OnClickListener, View.OnLongClickListener {
    /**
     * Both fields start as the guest QR code from createView and are read by showBarcode and
     * copyCardCode, so they must be set before any bind method runs.
     */
    private lateinit var barcodeValue: String
    private lateinit var barcodeType: BarcodeType
    /**
     * Set from the user by bindSsCoupons and bindLoyaltyCard; onClick reads it to decide whether a
     * loyalty-card tap opens the connect screen.
     */
    private var superShopConnected = false
    /**
     * With the overlay shown, long-press removal is off, the overlay text is visible, and the
     * serial is hidden but keeps its space. A barcode is drawn as a QR code when the card has
     * neither cardInfo nor error, and in its own type otherwise. A QR code also gets its own
     * aspect ratio and padding.
     */
    private fun bindGiftCard(view: GiftCardBinding2, item: CardInterface) {
        val showOverlay = item.showOverlay
        view.giftCardContainer.setOnClickListener(this)
        view.giftCardContainer.setOnLongClickListener(if (showOverlay) null else this)
        val giftCard = item.card
        if (giftCard != null) {
            giftCard.barcode?.let {
                barcodeValue = it.value
                barcodeType = if (item.cardInfo == null && item.error == null) BarcodeType.QR_CODE else it.type
                val resources = view.barCodeContainer.context.resources
                val margin = resources.getDimensionPixelOffset(R.dimen.partial_card_qr_barcode_padding)
                if (barcodeType == BarcodeType.QR_CODE) {
                    view.barCodeContainer.setRatio(ResourcesCompat.getFloat(resources, R.dimen.my_spar_gift_card_details_ration_qr))
                    view.ivQr.setPadding(margin, margin, margin, margin)
                } else {
                    view.barCodeContainer.setRatio(ResourcesCompat.getFloat(resources, R.dimen.my_spar_gift_card_details_ration))
                }
            }
            // If the gift card has no barcode, the guest QR value set in createView is drawn.
            showBarcode(view.ivQr, barcodeValue)
            view.tvSerial.text = giftCard.serialNumber
        }
        ViewUtils.setVisibleOrGone(showOverlay, view.tvQrOverlay)
        ViewUtils.setVisibleOrInvisible(!showOverlay, view.tvSerial)
    }

    /**
     * Without SuperShop data, the name and points are blank. The card number, user info, points
     * and white NFC icon appear only when the NFC card is reported as activated and a non-blank
     * active card number is stored. Otherwise the black icon and the connect prompt are shown.
     */
    private fun bindNfcCard(view: NfcCardBinding) {
        val superShopData = SuperShopDataManager.getInstance().superShopData
        val userName = superShopData?.nameOnCard ?: ""
        val userPoints = superShopData?.creditBalance ?: ""
        view.nameText.text = userName
        view.sscPointsText.text = userPoints
        val nfcCardNumber = SettingsManager.getActiveNfcCard()
        if (HceHelper.isNfcCardActivated() && !nfcCardNumber.isBlank()) {
            view.sscNumber.text = FormatUtils.formatCardNumber(nfcCardNumber)
            ViewUtils.setVisibleOrGone(true, view.nfcImageWhite, view.userInfo, view.sscPoints)
            ViewUtils.setVisibleOrGone(false, view.nfcImageBlack, view.connectCardText)
        } else {
            ViewUtils.setVisibleOrGone(false, view.nfcImageWhite, view.userInfo, view.sscPoints)
            ViewUtils.setVisibleOrGone(true, view.nfcImageBlack, view.connectCardText)
        }
    }

    /**
     * Without SuperShop data, the logout button is INVISIBLE, keeping its space, and gets no
     * listener. The title is the name on the card, or the default title string.
     */
    private fun bindSsCard(view: SsCardBinding) {
        val superShopData = SuperShopDataManager.getInstance().superShopData
        val isTokenPresent = superShopData != null
        ViewUtils.setVisibleOrInvisible(isTokenPresent, view.btnLogOut)
        view.btnLogOut.setOnClickListener(if (isTokenPresent) object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                presenter.onSuperShopLogoutClicked()
            }
        } else null)
        view.titleText.text = if (isTokenPresent) superShopData?.nameOnCard else view.titleText.resources.getString(R.string.my_spar_ss_title)
    }

    /**
     * Unlike bindSsCard, logout is always wired here. For a logged-in user the points are blurred
     * unless the stored visibility flag is set. Only a connected card gets the eye toggle, the
     * points ("0" when missing) and the balance label, which reads actual balance when lastRead is
     * null and last known balance otherwise.
     */
    private fun bindSsCoupons(view: SsCouponsCardBinding, user: SparUser?) {
        view.btnLogOut.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                presenter.onSuperShopLogoutClicked()
            }
        })
        if (user != null) {
            // The BooleanRef is captured by the click lambda, so successive taps flip the same
            // value rather than a copy.
            val amountVisible = Ref.BooleanRef()
            amountVisible.element = SettingsManager.getHSCAmountVisibility()
            applyBlurEffect(amountVisible.element, view.sscPointsText, 4f)
            superShopConnected = user.isSuperShopCardConnected
            if (superShopConnected) {
                val superShopCard = user.superShopCard
                view.blurButtonImage.setImageResource(if (amountVisible.element) R.drawable.ic_eye_white else R.drawable.ic_eye_crossed_white)
                view.blurButtonContainer.setOnClickListener { v: View -> toggleSsCouponsAmount(amountVisible, v) }
                val expired = superShopCard?.lastRead == null
                val points = superShopCard?.points?.stringInteger ?: "0"
                view.sscPointsText.text = points
                view.balanceLabel.setText(
                        view.root.context.getString(
                                if (expired) R.string.my_spar_ssc_actual_balance
                                else R.string.my_spar_ssc_last_known_balance
                        )
                )
            }
        }
    }

    /**
     * Flips the shared flag, stores it and posts SupershopCardBlurEvent. It changes neither the
     * blur nor the eye icon itself, so those change only through whatever handles the event or
     * through a rebind.
     */
    private fun toggleSsCouponsAmount(amountVisible: Ref.BooleanRef, v: View) {
        amountVisible.element = !amountVisible.element
        SettingsManager.setHSCAmountVisibility(amountVisible.element)
        EventBus.getDefault().post(SupershopCardBlurEvent())
    }

    /**
     * Covers three cases: a guest (user null), a logged-in user without a connected card, and a
     * connected user. The blur and copy buttons start hidden and are shown only for a connected
     * card. For a connected card without a barcode, barcodeValue stays the guest QR value, so both
     * the formatted card number and the drawn code come from it.
     */
    private fun bindLoyaltyCard(view: LoyaltyCardBinding, user: SparUser?) {
        val amountVisible = Ref.BooleanRef()
        amountVisible.element = SettingsManager.getHSCAmountVisibility()
        ViewUtils.setVisibleOrGone(false, view.blurButtonContainer)
        ViewUtils.setVisibleOrGone(false, view.copyButtonContainer)
        applyBlurEffect(amountVisible.element, view.tvSscPoints, 4f)
        var sscNumber: String? = null
        var sscHolderName: String? = null
        var sscPoints: String? = null
        var expired = false
        if (user != null) {
            superShopConnected = user.isSuperShopCardConnected
            if (superShopConnected) {
                val superShopCard = user.superShopCard
                val barcode = superShopCard?.barcode
                if (barcode != null) {
                    barcodeValue = barcode.value
                    barcodeType = barcode.type
                }
                view.ivBlurButton.setImageResource(if (amountVisible.element) R.drawable.ic_eye_white else R.drawable.ic_eye_crossed_white)
                view.blurButtonContainer.setOnClickListener { v: View -> toggleLoyaltyAmount(amountVisible, v) }
                ViewUtils.setVisibleOrGone(true, view.blurButtonContainer)
                view.copyButtonContainer.setOnClickListener { v: View -> copyCardCode(v) }
                ViewUtils.setVisibleOrGone(true, view.copyButtonContainer)
                sscHolderName = superShopCard?.cardholder
                // As in bindSsCoupons, a null lastRead selects the actual-balance label.
                expired = superShopCard?.lastRead == null
                sscNumber = FormatUtils.formatCardNumber(barcodeValue)
                sscPoints = superShopCard?.points?.stringInteger ?: "0"
            }
        }
        // The page is clickable only for a logged-in user without a connected card. onClick then
        // calls openSuperShopConnect.
        view.containerLoyaltyCard.setOnClickListener(if (user != null && !superShopConnected) this else null)
        view.containerLoyaltyCard.setEnabled(user != null && !superShopConnected)
        // Both branches draw the barcode and size its container the same way. They differ only in
        // the texts filled in and in guest mode, which hides name, number and points and shows the
        // guest text and the code overlay.
        if (user != null && superShopConnected) {
            showBarcode(view.ivQrCode, barcodeValue)
            val context: Context = view.getRoot().getContext()
            view.tvSscName.setText(sscHolderName)
            view.tvSscPoints.setText(sscPoints)
            view.tvSscNumber.setText(sscNumber)
            view.tvBalanceLabel.setText(context.getString(if (expired) R.string.my_spar_ssc_actual_balance else R.string.my_spar_ssc_last_known_balance))
            setGuestMode(view, false)
            val resources = context.resources
            val margin = resources.getDimensionPixelOffset(R.dimen.partial_card_qr_barcode_padding)
            if (barcodeType == BarcodeType.QR_CODE) {
                view.barCodeContainer.setRatio(ResourcesCompat.getFloat(resources, R.dimen.my_spar_gift_card_details_ration_qr))
                view.barCodeContainer.setPadding(margin, margin, margin, margin)
            } else {
                view.barCodeContainer.setRatio(ResourcesCompat.getFloat(resources, R.dimen.my_spar_gift_card_details_ration))
            }
        } else {
            showBarcode(view.ivQrCode, barcodeValue)
            val resources = view.getRoot().getContext().getResources()
            val margin = resources.getDimensionPixelOffset(R.dimen.partial_card_qr_barcode_padding)
            if (barcodeType == BarcodeType.QR_CODE) {
                view.barCodeContainer.setRatio(ResourcesCompat.getFloat(resources, R.dimen.my_spar_gift_card_details_ration_qr))
                view.barCodeContainer.setPadding(margin, margin, margin, margin)
            } else {
                view.barCodeContainer.setRatio(ResourcesCompat.getFloat(resources, R.dimen.my_spar_gift_card_details_ration))
            }
            setGuestMode(view, true)
        }
    }

    private fun toggleLoyaltyAmount(amountVisible: Ref.BooleanRef, v: View) {
        amountVisible.element = !amountVisible.element
        SettingsManager.setHSCAmountVisibility(amountVisible.element)
        EventBus.getDefault().post(SupershopCardBlurEvent())
    }

    /**
     * Copies the current barcodeValue as plain text, labelled with the card-hint string. The toast
     * is shown even when no ClipboardManager is returned.
     */
    private fun copyCardCode(v: View) {
        val context = v.context
        val clipboardManager = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        val label = context.getString(R.string.my_spar_ss_item_card_hint)
        val data = ClipData.newPlainText(label, barcodeValue)
        clipboardManager?.setPrimaryClip(data)
        Toast.makeText(context, context.getString(R.string.my_spar_ss_copy_toast), Toast.LENGTH_LONG).show()
    }

    /**
     * Draws the code with the item-wide barcodeType, so callers must set the type first.
     */
    private fun showBarcode(iv: BarCodeImageView, code: String?) {
        iv.setBarCode(code, barcodeType, null, false)
    }

    /**
     * A hidden amount gets a normal blur whose radius is the text size divided by radiusModifier,
     * e.g. 48px text with modifier 4 gives a 12px blur. The view is moved to a software layer so
     * that the mask filter is drawn. Showing the amount removes the filter but leaves the layer
     * type as it is, and invalidate redraws in both cases.
     */
    private fun applyBlurEffect(amountVisible: Boolean, textView: SparTextView, radiusModifier: Float) {
        if (amountVisible) {
            textView.paint.maskFilter = null
        } else {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            val radius = textView.textSize / radiusModifier
            val filter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
            textView.paint.maskFilter = filter
        }
        textView.invalidate()
    }

    private fun setGuestMode(view: LoyaltyCardBinding, isGuestMode: Boolean) {
        ViewUtils.setVisibleOrGone(isGuestMode, view.tvSscGuest, view.tvCodeOverlay)
        ViewUtils.setVisibleOrGone(!isGuestMode, view.tvSscName, view.tvSscNumber, view.sscPoints2, view.tvSscPoints)
    }

    /**
     * Resets the barcode value and type to the guest QR code before every bind, so nothing from an
     * earlier call carries over into this page.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        barcodeValue = container.resources.getString(R.string.my_spar_guest_qr_code)
        barcodeType = BarcodeType.QR_CODE
        return when (card.cardType) {
            MySparCardType.LOYALTY_CARD -> {
                // Loyalty and gift pages inflate a base layout and bind a second binding class to
                // the same root; the pager receives the base root.
                val bindingBase = MemberCardBinding.inflate(inflater, container, false)
                val binding = LoyaltyCardBinding.bind(bindingBase.getRoot())
                bindLoyaltyCard(binding, user)
                bindingBase.getRoot()
            }
            MySparCardType.SS_COUPONS -> {
                val binding = SsCouponsCardBinding.inflate(inflater, container, false)
                bindSsCoupons(binding, user)
                binding.getRoot()
            }
            MySparCardType.SS_CARD -> {
                val binding = SsCardBinding.inflate(inflater, container, false)
                bindSsCard(binding)
                binding.getRoot()
            }
            MySparCardType.NFC_CARD -> {
                val binding = NfcCardBinding.inflate(inflater, container, false)
                bindNfcCard(binding)
                binding.getRoot()
            }
            MySparCardType.GIFT_CARD -> {
                val bindingBase = GiftCardBinding.inflate(inflater, container, false)
                val binding = GiftCardBinding2.bind(bindingBase.getRoot())
                bindGiftCard(binding, card)
                bindingBase.getRoot()
            }
        }
    }

    /**
     * Only the loyalty and gift-card containers register this listener in this class; the other
     * card types do nothing on click.
     */
    override fun onClick(v: View) {
        when (card.cardType) {
            MySparCardType.LOYALTY_CARD -> if (!superShopConnected) {
                presenter.openSuperShopConnect()
            }
            MySparCardType.SS_COUPONS -> {
            }
            MySparCardType.SS_CARD -> {
            }
            MySparCardType.NFC_CARD -> {
            }
            // A gift card with the overlay opens the add-gift-card screen; without it the card's
            // details open.
            MySparCardType.GIFT_CARD -> if (card.showOverlay) {
                presenter.openAddGiftCard()
            } else {
                presenter.openGiftCardDetails(card)
            }
        }
    }

    /**
     * Registered only on gift cards shown without the overlay. It asks presenter to remove the
     * card and consumes the long press.
     */
    override fun onLongClick(v: View?): Boolean {
        presenter.removeCard(card)
        return true
    }

}

/*
 * Shows coupon details and handles coupon activation. bindViews and refreshCoupon pass the current
 * item to bindCouponSection. For activatable coupons it sets up the activate button. For other
 * coupons it inflates a bar code or QR code stub once and binds it through bindBarCodeLayout. The
 * inflated stub views are kept in fields so a rebind reuses them, and onDestroyView clears those
 * fields so the next view inflates its stubs again. Activation state is read from
 * ActivatableCouponsManager, which reports back through activatableCouponUpdated and the dialog
 * callbacks. An updated coupon from an inbox event and a matching activity result are combined in
 * applyPendingItem before the screen is rebound.
 */
package plus.spar.si.ui.catalog;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.ErrorMessages;
import app.core.ViewUtils;
import app.catalog2.ShareImagePresenter;

import hu.spar.mobile.R;

import java.util.Date;
import java.util.HashSet;

import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import plus.spar.si.api.catalog.BarcodeType;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogItemBase;
import plus.spar.si.api.catalog.CouponBackground;
import plus.spar.si.api.catalog.CouponStateType;
import plus.spar.si.api.catalog.CouponSubtype;
import plus.spar.si.api.event.InboxResponseUpdatedEvent;
import plus.spar.si.api.myspar.activatable.ActivableUpdatedStatus;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsInterface;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsManager;
import plus.spar.si.ui.barcodescanner.BarCodeImageView;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

/**
 * Common functions between coupon types
 */
public abstract class BaseCouponDetailsFragment<T extends CatalogItemBase> extends CatalogItemDetailsFragment<T> implements ActivatableCouponsInterface, View.OnClickListener {

    /**
     * Subclasses bind their own header views here. bindViews calls this first, before the coupon
     * section is bound.
     */
    abstract void setupHeader(View root);

    @BindView(R.id.color_bg)
    View colorBg;

    @BindView(R.id.stub_bar_code)
    ViewStub stubBarCode;

    @BindView(R.id.stub_qr_code)
    ViewStub stubQrCode;

    @BindView(R.id.tv_bar_code)
    TextView tvBarCode;

    @BindView(R.id.tv_fullscreen_barcode)
    TextView tvFullscreenBarCode;

    @BindView(R.id.tv_last_used)
    TextView tvLastUsed;

    @BindView(R.id.header_placeholder)
    View headerPlaceholder;

    @BindView(R.id.stub_activate_layout)
    @Nullable
    ViewStub stubActivateLayout;

    @BindView(R.id.container_header)
    View headerContainer;

    /**
     * These are views inside the inflated activate layout. They are null until bindActivableCoupon
     * inflates the stub, and null again after onDestroyView.
     */
    private View activateLayout;
    private View activateButton;
    private TextView activateText;
    private ImageView checkMark;
    /**
     * These are the roots of the inflated bar code and QR code stubs. setReminderEnabled checks
     * whether barCodeContainer is non-null to choose which image and overlay to update.
     */
    private View barCodeContainer;
    private View qrCodeContainer;

    private BarCodeImageView barCodeImage;
    private BarCodeImageView qrCodeImage;
    private View barCodeExpiredOverlay;
    private View qrCodeExpiredOverlay;
    private TextView barCodePreview;
    private TextView qrCodePreview;

    /**
     * Set from the fragment arguments in bindActivableCoupon. While it is true, bindActivateButton
     * draws the button disabled.
     */
    private boolean activableLoading = false;

    /**
     * These two fields hold a deferred rebind. onActivityResult sets pendingItemUpdate and
     * onMessageEvent sets pendingItem. applyPendingItem rebinds only when both are present, so
     * whichever arrives second triggers it.
     */
    private boolean pendingItemUpdate = false;
    private CatalogItem pendingItem = null;

    /**
     * Shared binding for both code layouts, used by the live screen and by the share image. The
     * coupon background is applied first because its result decides whether the fullscreen label,
     * last-used text and code text get background-specific colors or the defaults.
     */
    private void bindBarCodeLayout(CatalogItem item, TextView barCodeExpand, boolean barCodeExpandMargin, TextView tvLastUsed,
                                   BarCodeImageView barCodeImageView, TextView tvBarCode, CharSequence applicationCode, TextView tvCardPreview, CouponPreviewType couponPreviewType, View bgView) {
        setHeaderTopMargin(barCodeExpand, barCodeExpandMargin);
        bindBarCodePreview(barCodeImageView, item.getCouponBarcode(), item.getBarcodeType(), tvBarCode, tvCardPreview, couponPreviewType);
        boolean colorBgVisible = applyCouponBackground(bgView, item.getCouponBackground());
        ViewUtils.setTextColorOrDefault(barCodeExpand, colorBgVisible, R.color.catalog_details_coupon_barcode_fullscreen);
        bindLastUsed(tvLastUsed, item, colorBgVisible);
        setPreviewText(tvBarCode, applicationCode, colorBgVisible);
    }

    /**
     * A restricted super shop item takes precedence over a used one. An item that is both gets
     * SUPER_SHOP_CARD, so it shows the super shop preview title rather than the used caption.
     */
    private CouponPreviewType getPreviewType(CatalogItem catalogItem) {
        return ((ShareImagePresenter) getLoader()).isSuperShopRestricted(catalogItem) ?
                CouponPreviewType.SUPER_SHOP_CARD : catalogItem.isUsed() ?
                CouponPreviewType.USED : CouponPreviewType.NONE;
    }

    private void hideView(View view) {
        if (view != null) {
            ViewUtils.setVisibleOrGone(false, view);
        }
    }

    private void showFullscreenBarCode(String data, BarcodeType barcodeType, View view) {
        ((ShareImagePresenter) getLoader()).openBarcode(data, barcodeType);
    }

    /**
     * With any preview type other than NONE, a blurred placeholder replaces the real code and the
     * card preview caption explains it. Only with NONE is the real code drawn and made clickable
     * to open full screen.
     */
    private void bindBarCodePreview(BarCodeImageView barCodeImageView, String barcode,
                                    BarcodeType barcodeType, TextView barCodePreview, TextView cardPreview, CouponPreviewType previewType) {
        boolean showPreview = previewType != CouponPreviewType.NONE;
        if (showPreview) {
            barCodeImageView.setImageDrawable(ContextCompat.getDrawable(barCodeImageView.getContext(), barcodeType == BarcodeType.QR_CODE ? R.drawable.ic_blurred_qr_code : R.drawable.ic_blurred_bar_code));
            // Zero padding lets the placeholder fill the image. The real QR code gets the
            // dimension padding below, and a linear bar code keeps zero.
            barCodeImageView.setPadding(0, 0, 0, 0);
            cardPreview.setText(cardPreview.getResources().getString(previewType == CouponPreviewType.USED ? R.string.catalog_coupon_used : R.string.catalog_supershop_preview_title));
        } else {
            barCodeImageView.setBarCode(barcode, barcodeType, null, false);
            barCodeImageView.setOnClickListener(view -> showFullscreenBarCode(barcode, barcodeType, view));
            int padding = 0;
            if (barcodeType == BarcodeType.QR_CODE) {
                padding = getResources().getDimensionPixelSize(R.dimen.partial_header_qr_barcode_padding);
            }
            barCodeImageView.setPadding(padding, padding, padding, padding);
        }
        // Exactly one of the card preview caption and the code text under the image is visible
        // after this.
        ViewUtils.setVisibleOrGone(showPreview, cardPreview);
        ViewUtils.setVisibleOrGone(!showPreview, barCodePreview);
    }

    private void setPreviewText(TextView barCodePreview, CharSequence applicationCode, boolean colorBgVisible) {
        barCodePreview.setText(applicationCode);
        ViewUtils.setTextColorOrDefault(barCodePreview, colorBgVisible, R.color.catalog_details_coupon_barcode);
    }

    private boolean applyCouponBackground(View bgView, CouponBackground couponBackground) {
        return ViewUtils.applyCouponBackground(bgView, couponBackground, true);
    }

    /**
     * Activatable coupons return at once, because bindCouponSection hides their code views.
     * Otherwise the fullscreen label shows only when enabled and with no preview placeholder, and
     * the expired overlay shows exactly when disabled.
     */
    private void updateBarCodeState(boolean enabled, View tvBarCodeExpand, TextView tvBarCode, BarCodeImageView barCodeImage, View ivBarCodeExpired, CouponPreviewType couponPreviewType, boolean isActivableCoupon) {
        if (isActivableCoupon) {
            return;
        }

        ViewUtils.setVisibleOrGone(enabled && couponPreviewType == CouponPreviewType.NONE, tvBarCodeExpand);
        tvBarCode.setEnabled(enabled);
        setBarCodeEnabled(enabled, barCodeImage, ivBarCodeExpired);
    }

    /**
     * Changes the existing layout params in place. QR layouts get the top margin dimension and bar
     * code layouts get zero.
     */
    private void setHeaderTopMargin(View expand, boolean barCodeExpandMargin) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) expand.getLayoutParams();
        marginLayoutParams.topMargin = barCodeExpandMargin ? getResources().getDimensionPixelSize(R.dimen.catalog_details_coupon_fullscreen_text_margin_top) : 0;
    }

    /**
     * The row is hidden when the item has no last usage date, but its text is still set.
     */
    private void bindLastUsed(TextView tvLastUsed, CatalogItem item, boolean colorBgVisible) {
        Date lastUsage = item.getLastUsage();
        ViewUtils.setVisibleOrGone(lastUsage != null, tvLastUsed);
        tvLastUsed.setText(getString(R.string.catalog_item_details_last_used, FormatUtils.formatUsedCouponDate(getContext(), lastUsage)));
        ViewUtils.setTextColorOrDefault(tvLastUsed, colorBgVisible, R.color.spar_dark_gray);
    }

    private void setBarCodeEnabled(boolean enabled, BarCodeImageView barCodeImage, View ivBarCodeExpired) {
        barCodeImage.setEnabled(enabled);
        ViewUtils.setVisibleOrGone(!enabled, ivBarCodeExpired);
    }

    /**
     * Updates the activate button for the current coupon state and returns true if the button is disabled.
     */
    private boolean bindActivateButton(boolean superShop) {
        // The item is read through ActivatableCouponsManager so that a state change made on this
        // screen shows up. The boolean half of the pair also feeds the enabled check below.
        Pair<CatalogItem, Boolean> updatedItem = ActivatableCouponsManager.INSTANCE.getUpdatedItemPair(getItem().getFullItem());
        CatalogItem catalogItem = updatedItem.first;
        CouponStateType stateType = catalogItem.getStateType();
        boolean isActivated = stateType == CouponStateType.Activated;
        Context context = getContext();

            // Super shop items use the blue drawables and colors and all other items use red. For
            // example, an activated item that is not super shop gets btn_coupon_activated_red, the
            // active label and a visible red check mark.
            activateButton.setBackground(ContextCompat.getDrawable(context, superShop ?
                    isActivated ? R.drawable.btn_coupon_activated_blue : R.drawable.btn_coupon_activate_blue :
                    isActivated ? R.drawable.btn_coupon_activated_red : R.drawable.btn_coupon_activate_red));

            activateText.setText(isActivated ? R.string.catalog_item_details_btn_active : R.string.catalog_item_details_btn_activate_coupon);
            activateText.setTextColor(ContextCompat.getColor(context, superShop ? R.color.spar_blue : R.color.spar_red));

            checkMark.setColorFilter(ContextCompat.getColor(context, superShop ? R.color.spar_blue : R.color.spar_red));
            ViewUtils.setVisibleOrGone(isActivated, checkMark);

        // The button is disabled for Unused coupons, while activableLoading is set, or when the
        // manager's flag is true. A disabled button is drawn at 0.7 alpha.
        boolean enabled = catalogItem.getStateType() != CouponStateType.Unused && !activableLoading && !updatedItem.second;
        activateButton.setEnabled(enabled);
        activateButton.setAlpha(enabled ? 1 : 0.7f);
        // The fragment itself is the listener, so taps reach onClick.
        activateButton.setOnClickListener(BaseCouponDetailsFragment.this);
        return !enabled;
    }

    /**
     * Activatable coupons get a top margin on the header container. The activate stub is inflated
     * once and its views are cached, because a ViewStub can only be inflated once.
     */
    private void bindActivableCoupon(CatalogItem catalogItem) {
        ViewUtils.setMargins(headerContainer, 0, getResources().getDimensionPixelSize(R.dimen.catalog_details_coupon_header_container_top_margin), 0, 0);
        if (activateLayout == null) {
            activateLayout = stubActivateLayout.inflate();
            activateButton = activateLayout.findViewById(R.id.btn_activate_coupon);
            activateText = activateLayout.findViewById(R.id.tv_activate_coupon);
            checkMark = activateLayout.findViewById(R.id.iv_check_mark);
        }

        // Only a present, true argument sets loading. A missing or false argument leaves the
        // current value as it is.
        if (getArguments().containsKey("CatalogItemsDetailsFragment.activableLoading") && getArguments().getBoolean("CatalogItemsDetailsFragment.activableLoading")) {
            activableLoading = true;
        }

        bindActivateButton(catalogItem.isSuperShopItem());
    }

    /**
     * Inflates the linear bar code stub on first use and hides a QR container left from an earlier
     * bind. It then binds with the formatted code text and no extra margin on the fullscreen
     * label.
     */
    private void bindBarCodeSection(CatalogItem catalogItem) {
        if (barCodeContainer == null) {
            barCodeContainer = stubBarCode.inflate();
            barCodeImage = barCodeContainer.findViewById(R.id.iv_bar_code);
            barCodeExpiredOverlay = barCodeContainer.findViewById(R.id.overlay_bar_code_expired);
            barCodePreview = barCodeContainer.findViewById(R.id.tv_bar_code_preview);
        }
        hideView(qrCodeContainer);
        bindBarCodeLayout(catalogItem, tvFullscreenBarCode, false, tvLastUsed, barCodeImage, tvBarCode, FormatUtils.formatBarcode(catalogItem.getCouponBarcode(), catalogItem.getBarcodeType(), true), barCodePreview, getPreviewType(catalogItem), colorBg);
    }

    /**
     * Activatable coupons skip code rendering and hide the code text, last-used text and
     * fullscreen label. When the presenter reports the item locked, the activate layout is not
     * bound and the header margin is reset to zero. Other coupons use the QR layout for QR_CODE
     * and the bar code layout for every other barcode type.
     */
    private void bindCouponSection(CatalogItem catalogItem) {
        if (catalogItem.getCouponSubtype().isActivableCoupon()) {
            if (!((ShareImagePresenter) getLoader()).isSuperShopLocked(catalogItem.getFullItem())) {
                bindActivableCoupon(catalogItem);
            } else {
                ViewUtils.setMargins(headerContainer, 0, 0, 0, 0);
            }

            ViewUtils.setVisibleOrGone(false, tvBarCode, tvLastUsed, tvFullscreenBarCode);
        } else {
            switch (catalogItem.getBarcodeType()) {
                case QR_CODE:
                    bindQrCodeSection(catalogItem);
                    break;

                default:
                    bindBarCodeSection(catalogItem);
                    break;

            }
        }
    }

    /**
     * Counterpart of bindBarCodeSection for QR codes. It uses the raw code text instead of the
     * formatted text, and the fullscreen label gets its top margin.
     */
    private void bindQrCodeSection(CatalogItem catalogItem) {
        if (qrCodeContainer == null) {
            qrCodeContainer = stubQrCode.inflate();
            qrCodeImage = qrCodeContainer.findViewById(R.id.iv_qr_code);
            qrCodeExpiredOverlay = qrCodeContainer.findViewById(R.id.overlay_qr_code_expired);
            qrCodePreview = qrCodeContainer.findViewById(R.id.tv_qr_preview);
        }
        hideView(barCodeContainer);
        bindBarCodeLayout(catalogItem, tvFullscreenBarCode, true, tvLastUsed, qrCodeImage, tvBarCode, catalogItem.getCouponBarcode(), qrCodePreview, getPreviewType(catalogItem), colorBg);
    }

    /**
     * Rebinds only when both the activity-result flag and an inbox coupon are present. Both are
     * cleared afterwards, so the next rebind again needs both.
     */
    private void applyPendingItem() {
        if (this.pendingItemUpdate) {
            if (this.pendingItem != null) {
                bindItem((T) this.pendingItem);
                this.refreshCoupon();
                this.pendingItem = null;
                this.pendingItemUpdate = false;
            }
        }
    }

    @Override
    protected View createShareImageView() {
        // Builds a separate view for sharing. It inflates and binds its own stubs instead of
        // reusing this fragment's cached fields, and hides the fullscreen label in every case.
        View view = super.createShareImageView();
        int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.catalog_details_supershop_teaser_side_margin);
        ViewUtils.setMargins(view.findViewById(R.id.header_placeholder), paddingHorizontal, 0, paddingHorizontal, 0);

        CatalogItem catalogItem = getItem().getFullItem();
        boolean isQrCode = catalogItem.getBarcodeType() == BarcodeType.QR_CODE;

        TextView tvBarCode = view.findViewById(R.id.tv_bar_code);
        TextView tvLastUsed = view.findViewById(R.id.tv_last_used);
        TextView tvFullscreenBarCode = view.findViewById(R.id.tv_fullscreen_barcode);
        if (catalogItem.getCouponSubtype().isActivableCoupon()) {
            ViewUtils.setVisibleOrGone(false, tvBarCode, tvLastUsed, tvFullscreenBarCode);
        } else {
            // The share view is a fresh layout, so its stub is inflated directly, without the null
            // check used for the cached fields.
            View barCodeStub = view.<ViewStub>findViewById(isQrCode ? R.id.stub_qr_code : R.id.stub_bar_code).inflate();
            final BarCodeImageView barCodeImage = barCodeStub.findViewById(isQrCode ? R.id.iv_qr_code : R.id.iv_bar_code);
            View ivBarCodeExpired = barCodeStub.findViewById(isQrCode ? R.id.overlay_qr_code_expired : R.id.overlay_bar_code_expired);
            SparTextView tvBarCodePreview = barCodeStub.findViewById(isQrCode ? R.id.tv_qr_preview : R.id.tv_bar_code_preview);
            View bgView = view.findViewById(R.id.color_bg);
            CouponPreviewType couponPreviewType = getPreviewType(catalogItem);
            bindBarCodeLayout(catalogItem, tvFullscreenBarCode, isQrCode, tvLastUsed, barCodeImage, tvBarCode, catalogItem.getCouponBarcode(), tvBarCodePreview, couponPreviewType, bgView);
            // In this branch the coupon is not activatable, so updateBarCodeState applies the
            // validity state instead of returning early.
            updateBarCodeState(isValidNow, tvFullscreenBarCode, tvBarCode, barCodeImage, ivBarCodeExpired, couponPreviewType, catalogItem.getCouponSubtype().isActivableCoupon());
            ViewUtils.setVisibleOrGone(false, tvFullscreenBarCode);
        }
        return view;
    }

    @Override
    public void activatableCouponUpdated(@NotNull String promoNumber, @NotNull ActivableUpdatedStatus status) {
        // Does nothing when the UI cannot be updated. For this screen's coupon, the button is
        // rebound and loading is shown while the button stays disabled.
        if (!canUpdateUi()) {
            return;
        }

        CatalogItem passThroughCoupon = getItem().getFullItem();
        if (promoNumber.equals(passThroughCoupon.getPromoNumber())) {
            if (bindActivateButton(passThroughCoupon.isSuperShopItem())) {
                showLoading();
            } else {
                hideLoading();
            }
        }

        // Each reported promo number, including those of other coupons, is merged into the set
        // already stored in the result intent. It is then stored again under result code 113, so
        // earlier changes are kept.
        Intent data = getResultData();
        HashSet<String> changedPromoNumbers = new HashSet<>();
        if (data != null && data.hasExtra("CatalogItemsDetailsFragment.changedPromoNumbers")) {
            changedPromoNumbers.addAll((HashSet) data.getSerializableExtra("CatalogItemsDetailsFragment.changedPromoNumbers"));
        }

        changedPromoNumbers.add(promoNumber);

        if (data == null) {
            data = new Intent();
        }

        data.putExtra("CatalogItemsDetailsFragment.changedPromoNumbers", changedPromoNumbers);
        setResult(113, data);
    }

    @Override
    protected void setReminderEnabled(boolean enabled) {
        // The reminder state doubles as the code's enabled state. With no bar code inflated the QR
        // views are passed, which stay null for activatable coupons, but updateBarCodeState
        // returns before using them.
        boolean useBarCodeImage = this.barCodeContainer != null;
        CatalogItem catalogItem = getItem().getFullItem();

        updateBarCodeState(enabled, tvFullscreenBarCode, tvBarCode, useBarCodeImage ? barCodeImage : qrCodeImage, useBarCodeImage ? barCodeExpiredOverlay : qrCodeExpiredOverlay, getPreviewType(catalogItem), catalogItem.getCouponSubtype().isActivableCoupon());
    }

    @Override
    protected void bindViews(View root) {
        // The header is bound first, then the coupon section. Then the header placeholder gets the
        // same side margins that the share image applies.
        setupHeader(root);

        CatalogItem catalogItem = getItem().getFullItem();
        bindCouponSection(catalogItem);

        int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.catalog_details_supershop_teaser_side_margin);
        ViewUtils.setMargins(headerPlaceholder, paddingHorizontal, 0, paddingHorizontal, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 2303 with result 101 marks a pending update. The rebind happens now only if an
        // inbox coupon has already arrived; otherwise onMessageEvent completes it. Every result is
        // also passed to ActivatableCouponsManager.
        if (requestCode == 2303 && resultCode == 101) {
            this.pendingItemUpdate = true;
            applyPendingItem();
        }

        ActivatableCouponsManager.INSTANCE.onActivityResult(getMainActivity(), requestCode, resultCode, data, this);
    }

    @OnClick(R.id.tv_bar_code)
    void onBarCodeClicked() {
        // Opens the current item's code full screen through the presenter.
        CatalogItem item = getItem().getFullItem();
        ((ShareImagePresenter) getLoader()).openBarcode(item.getCouponBarcode(), item.getBarcodeType());
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // Activation requests are sent only when the host is MainActivity with isMySparSelected
        // true. Otherwise the manager's showCantDeactivateOnSlDialog is shown.
        if (activity instanceof MainActivity && ((MainActivity) activity).isMySparSelected()) {
            CatalogItem passThroughCoupon = getItem().getFullItem();
            // State comes from the manager's updated copy, so repeated taps follow the latest
            // state. Activated deactivates, NotActivated activates (the exclusive subtype through
            // its own call), and any other state does nothing.
            CatalogItem catalogItem = ActivatableCouponsManager.INSTANCE.getUpdatedItemPair(passThroughCoupon.getFullItem()).first;

            CouponSubtype couponSubtype = catalogItem.getCouponSubtype();
            CouponStateType stateType = catalogItem.getStateType();
            String promoNumber = catalogItem.getPromoNumber();
            FormatUtils.DateRangeStatus dateRangeLiveness = FormatUtils.rangeStatusFor(catalogItem.getPromoValidFrom(), catalogItem.isExpired());

            if (stateType == CouponStateType.Activated) {
                ActivatableCouponsManager.INSTANCE.deactivateCoupon(couponSubtype, promoNumber, false, dateRangeLiveness, this);
            } else if (stateType == CouponStateType.NotActivated) {
                if (couponSubtype == CouponSubtype.ActivatableExclusivelyCoupon) {
                    ActivatableCouponsManager.INSTANCE.activateExclusiveCoupon(promoNumber, false, dateRangeLiveness, this);
                } else {
                    ActivatableCouponsManager.INSTANCE.activateCoupon(couponSubtype, promoNumber, false, dateRangeLiveness, this);
                }
            }
        } else {
            ActivatableCouponsManager.INSTANCE.showCantDeactivateOnSlDialog(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Resets the manager's loading state for this promo number and drops every cached stub
        // view, so the next view inflates its stubs again. The ViewStub fields are cleared by the
        // view binding's unbind.
        super.onDestroyView();

        ActivatableCouponsManager.INSTANCE.resetLoading(getItem().getPromoNumber());
        activateLayout = null;
        activateButton = null;
        activateText = null;
        checkMark = null;
        barCodeContainer = null;
        qrCodeContainer = null;
        barCodeImage = null;
        qrCodeImage = null;
        barCodeExpiredOverlay = null;
        qrCodeExpiredOverlay = null;
    }

    @Subscribe
    public void onMessageEvent(InboxResponseUpdatedEvent event) {
        // Only activatable coupons react. The matching coupon from the event is kept unless it is
        // Unused, and the screen rebinds once the activity-result flag is also set.
        if (getItem().getFullItem().getCouponSubtype().isActivableCoupon()) {
            CatalogItem foundCoupon = ActivatableCouponsManager.INSTANCE.findCoupon(getItem().getPromoNumber(), event.getCoupons());
            if (foundCoupon != null && foundCoupon.getStateType() != CouponStateType.Unused) {
                this.pendingItem = foundCoupon;
                applyPendingItem();
            }
        }
    }

    @Override
    protected void refreshCoupon() {
        // Rebinds the coupon section after the superclass refresh, reusing stubs that are already
        // inflated.
        super.refreshCoupon();
        CatalogItem catalogItem = getItem().getFullItem();
        bindCouponSection(catalogItem);
    }

    @Override
    public void showActivableCouponDateRangeNotValidDialog() {
        ActivatableCouponsManager.INSTANCE.openActivableCouponDateRangeNotValidDialog(this);
    }

    @Override
    public void showDialogError(@Nullable Throwable exception, int errorCode) {
        // Errors are dropped while this is a hidden child or while isMySparSelected is false.
        // Network errors become a toast. Other errors use the superclass dialog, and error code
        // 2301 also sets refreshData in the result intent under code 113, keeping the extras
        // already there.
        FragmentActivity activity = getActivity();
        boolean visible = activity instanceof MainActivity && ((MainActivity) activity).isMySparSelected();
        if (isHiddenChild() || !visible) {
            return;
        }

        if (ErrorMessages.isNetworkError(exception)) {
            showErrorToast(exception);
        } else {
            super.showDialogError(exception, errorCode);
            if (errorCode == 2301) {
                Intent data = getResultData();
                if (data == null) {
                    data = new Intent();
                }

                data.putExtra("CatalogItemsDetailsFragment.refreshData", true);
                setResult(113, data);
            }
        }
    }

    @Override
    public void showExclusiveCouponErrorDialog(@NotNull String errorMessage) {
        ActivatableCouponsManager.INSTANCE.openExclusiveCouponErrorDialog(this, errorMessage);
    }

    /**
     * NONE shows the real code. The other two replace it with a blurred placeholder and a caption.
     */
    enum CouponPreviewType {
        NONE,
        SUPER_SHOP_CARD,
        USED
    }
}

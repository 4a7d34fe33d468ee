/*
 * Shows the details screen for one catalog item of type T, which onCreate reads from the fragment
 * arguments along with the category and favourites-flow settings. The main layout is inflated with
 * the subclass header placed into its placeholder. onViewCreated then fills the teaser, the header
 * via bindViews, the validity and reminder row, free texts, terms, the add and share buttons and
 * the availability button. The isValidNow field written by updateValidity is read by
 * updateAddButtons, so validity must be computed first wherever both run. Event-bus subscriptions
 * and refreshCoupon re-run those updates. shareAsImage builds a separate detached copy of the page
 * through the same helpers, measures it if needed and hands it to the presenter.
 */
package plus.spar.si.ui.catalog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import app.analytics2.AnalyticsDispatcher;
import app.catalog2.CatalogItemView;
import app.catalog2.ShareImagePresenter;
import app.core.TransitionUtils;
import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.SparApplication;
import plus.spar.si.api.catalog.CatalogCouponBase;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogItemBase;
import plus.spar.si.api.catalog.CatalogItemType;
import plus.spar.si.api.catalog.LinkTextViewInterface;
import plus.spar.si.api.catalog.MyFavouritesSelectionManager;
import plus.spar.si.api.event.MyFavouritesSelectionUpdatedEvent;
import plus.spar.si.api.event.ShoppingListsUpdatedEvent;
import plus.spar.si.api.event.UserUpdatedEvent;
import plus.spar.si.api.landing.PromoSetting;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsManager;
import plus.spar.si.api.reminders.AlarmScheduler;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.DataLoaderFragment;
import plus.spar.si.ui.controls.DebouncedClickListener;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.ShouldExpandTextView;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.controls.ValidToView;
import plus.spar.si.ui.controls.price.PriceUpdater;
import plus.spar.si.ui.dialog.Button;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

/**
 * A fragment that shows detail information for a catalog item.
 * Subclasses supply the header layout through {@link #getLayoutRes()} and bind it
 * to the current item in {@link #bindViews(View)}.
 *
 * @param <T> The type of the item for this Fragment. This can be any type that implements
 *            {@link CatalogItemBase}.
 */
public abstract class CatalogItemDetailsFragment<T extends CatalogItemBase>
        extends DataLoaderFragment<ShareImagePresenter>
        implements CatalogItemView, LinkTextViewInterface {

    /**
     * Request code of the missing-alarm-permission dialog opened in onReminderCheckedChanged;
     * onActivityResult matches it to route that dialog's answer.
     */
    private static final int REQ_ALARM_PERMISSION = 2102;
    /**
     * Argument keys read in onCreate; ARG_ITEM is also rewritten by bindItem, so a later onCreate
     * reads the most recently bound item instead of the first one.
     */
    private static final String ARG_ITEM = "CatalogItemDetails.catalogItem";
    private static final String ARG_CATEGORY_TITLE = "CatalogItemDetails.categoryTitle";
    private static final String ARG_CATEGORY_ID = "CatalogItemDetails.categoryId";
    private static final String ARG_PROMO_SETTINGS = "CatalogItemDetails.promoSettings";
    private static final String ARG_IS_MY_FAVOURITES_FLOW = "CatalogItemDetails.isMyFavouritesFlow";

    /**
     * Text colors of the Add button in the favourites flow: red while the item is selected, white
     * while it is not.
     */
    @BindColor(R.color.spar_red)
    int redColor;

    @BindColor(R.color.spar_white)
    int whiteColor;

    /**
     * Add button backgrounds in the favourites flow: the secondary selector for a selected item,
     * the primary one otherwise.
     */
    @BindDrawable(R.drawable.btn_primary_background_selector)
    Drawable primaryBgSelector;

    @BindDrawable(R.drawable.btn_secondary_background_selector)
    Drawable secondaryBgSelector;

    /**
     * Shown or hidden together with btnCheckAvailability, and given a translucent white background
     * when the item has a background resource.
     */
    @BindView(R.id.header_avaliable)
    SparTextView tvHeaderAvailable;

    @BindView(R.id.header_validity)
    SparTextView tvHeaderValidity;

    /**
     * Visible only when the item has both a catalog id and a leaf lay id, the two values its click
     * handler passes on.
     */
    @BindView(R.id.btn_check_availability)
    SparButton btnCheckAvailability;

    /**
     * Its checked state is set in updateValidity from the presenter; onReminderCheckedChanged acts
     * only on presses, so those programmatic changes schedule nothing.
     */
    @BindView(R.id.sw_reminder)
    SwitchCompat swReminder;

    /**
     * Receives the item's gradient from applyBackground in onViewCreated.
     */
    @BindView(R.id.scroll_view_root)
    View scrollViewRoot;

    /**
     * Written by updateValidity: true when the validity status is IN_FUTURE or VALID.
     * updateAddButtons reads it, so updateValidity must run before it, as in onViewCreated and
     * refreshCoupon.
     */
    protected boolean isValidNow;

    @BindView(R.id.btn_add_iv)
    ImageView btnAddImage;

    @BindView(R.id.btn_add_text)
    TextView btnAddText;

    /**
     * Shown only while isValidNow holds and the item is not an inbox-only coupon; hiding it hides
     * Share and Add together.
     */
    @BindView(R.id.buttons_layout)
    ViewGroup buttonsLayout;

    @BindView(R.id.valid_layout)
    ViewGroup validLayout;

    @BindView(R.id.terms_layout)
    ViewGroup termsLayout;

    @BindView(R.id.tv_free_text_1)
    SparLinkTextView tvFreeText1;

    @BindView(R.id.tv_free_text_2)
    SparLinkTextView tvFreeText2;

    @BindView(R.id.tv_free_text_3)
    SparLinkTextView tvFreeText3;

    @BindView(R.id.valid_to)
    ValidToView validTo;

    @BindView(R.id.btn_share)
    LinearLayout btnShare;

    @BindView(R.id.btn_add)
    LinearLayout btnAdd;

    @BindView(R.id.reminder_layout)
    ViewGroup reminderLayout;

    @BindView(R.id.layout_supershop_teaser)
    View layoutSuperShopTeaser;

    /**
     * Marked nullable so header layouts without these views still bind; updatePreferentialLayout
     * stores the value returned by ViewUtils.showOrInflate back into preferentialLayout.
     */
    @BindView(R.id.preferential_layout_stub)
    @Nullable ViewStub preferentialLayoutStub;

    @BindView(R.id.preferential_layout)
    @Nullable View preferentialLayout;

    /**
     * Shown by bindPriceViews only when at least one unit price or price text is non-empty.
     */
    @BindView(R.id.unit_prices_layout)
    @Nullable
    View unitPricesLayout;

    /**
     * Read from the arguments; together with the promo number it keys the item's selection in
     * MyFavouritesSelectionManager.
     */
    private int categoryId;

    /**
     * When true, the Add button toggles a favourites selection instead of adding to a shopping
     * list, and the reminder row stays hidden.
     */
    private boolean isMyFavouritesFlow;

    @BindView(R.id.tv_price_text)
    @Nullable SparTextView tvPriceText;

    @BindView(R.id.tv_unit_normal_price_1)
    @Nullable SparTextView tvUnitNormalPrice1;

    @BindView(R.id.tv_unit_normal_price_2)
    @Nullable SparTextView tvUnitNormalPrice2;

    @BindView(R.id.tv_unit_normal_price_3)
    @Nullable SparTextView tvUnitNormalPrice3;

    @BindView(R.id.tv_unit_normal_price_4)
    @Nullable SparTextView tvUnitNormalPrice4;

    @BindView(R.id.tv_unit_normal_price_5)
    @Nullable SparTextView tvUnitNormalPrice5;

    @BindView(R.id.tv_unit_price_1)
    @Nullable SparTextView tvUnitPrice1;

    @BindView(R.id.tv_unit_price_2)
    @Nullable SparTextView tvUnitPrice2;

    @BindView(R.id.tv_unit_price_3)
    @Nullable SparTextView tvUnitPrice3;

    @BindView(R.id.tv_unit_price_4)
    @Nullable SparTextView tvUnitPrice4;

    @BindView(R.id.tv_unit_price_5)
    @Nullable SparTextView tvUnitPrice5;

    /**
     * Toggle control for the description; onExpandClicked switches its label and arrow, and
     * updateDescriptionExpansion decides whether it is visible.
     */
    @BindView(R.id.expand_layout)
    ViewGroup expandLayout;

    @BindView(R.id.description_layout)
    ViewGroup descriptionLayout;

    @BindView(R.id.tv_term_conditions)
    SparTextView tvTermConditions;

    @BindView(R.id.tv_description)
    ShouldExpandTextView tvDescription;

    @BindView(R.id.img_expand)
    ImageView imgExpand;

    @BindView(R.id.tv_expand)
    SparTextView tvExpand;

    @BindView(R.id.my_favourites_header)
    View myFavouritesHeader;

    /**
     * Nullable brand logo slots; loadBrandLogo skips a null view, so layouts without logos bind
     * without failing.
     */
    @BindView(R.id.img_brand_logo_1)
    @Nullable NetworkImageView imgBrandLogo1;

    @BindView(R.id.img_brand_logo_2)
    @Nullable NetworkImageView imgBrandLogo2;

    @BindView(R.id.img_brand_logo_3)
    @Nullable NetworkImageView imgBrandLogo3;

    @BindView(R.id.iv_tailor)
    @Nullable View ivTailor;

    /**
     * Read from the arguments; when non-null the favourites header is shown, and it is passed on
     * each favourites toggle.
     */
    private PromoSetting promoSettings;

    /**
     * Used as the screen title and passed as the list title when the item is added to a shopping
     * list.
     */
    private String categoryTitle;
    /**
     * Read from the arguments in onCreate and replaced by bindItem; the binding methods
     * dereference it without a null check, so they rely on onCreate having found it.
     */
    private T item;

    /** Returns the header layout of this item type. */
    @LayoutRes
    protected abstract int getLayoutRes();

    /** Makes the reminder behave active or not, depending on the item's validity. */
    protected abstract void setReminderEnabled(boolean isEnabled);

    /** Binds the header views to the current item. */
    protected abstract void bindViews(View view);

    /** Returns the layout ids to update the prices on. */
    protected ArrayList<Integer> getPriceViewIds() {
        // Subclasses that call findPriceViews need to override this with a non-null list, because
        // findPriceViews iterates the result directly.
        return null;
    }

    /** Finds the layouts to update the prices on. */
    protected ArrayList<PriceUpdater> findPriceViews(View view) {
        // Every id must name a view under the given root that implements PriceUpdater, or the cast
        // fails; the result keeps the order of the ids.
        ArrayList<Integer> layoutIds = getPriceViewIds();
        ArrayList<PriceUpdater> layouts = new ArrayList<>();
        for (Integer layoutId : layoutIds) {
            layouts.add((PriceUpdater) view.findViewById(layoutId));
        }
        return layouts;
    }

    /** Inflates a copy of the whole page, to be used as the shared image. */
    @CallSuper
    protected View createShareImageView() {
        // Builds a detached copy of the page for sharing, separate from the visible views, so
        // hiding parts of it never changes the screen.
        final Context c = this.getContext();

        // Inflating through this wrapper applies the share-image theme to the copy only.
        Context themedContext = new ContextThemeWrapper(c, R.style.CatalogShareImageTheme);
        // The copy gets a fixed width from resources and wraps its height; shareAsImage measures
        // with the same width.
        int costumWidth = getResources().getDimensionPixelSize(
                R.dimen.catalog_details_share_image_width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                costumWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(themedContext);
        // A null parent leaves the inflated page detached; only root_container is kept as the
        // image content.
        View container = inflateLayout(inflater, null).findViewById(R.id.root_container);

        container.setLayoutParams(params);
        // Gives the copy an opaque base; applyBackground below replaces it when the item has a
        // gradient resource.
        container.setBackgroundColor(ContextCompat.getColor(c, R.color.theme_window_background));

        // Get the views we need.
        ViewGroup reminderLayout = container.findViewById(R.id.reminder_layout);
        SparTextView tvHeaderAvailable = container.findViewById(R.id.header_avaliable);
        SparTextView tvHeaderValidity = container.findViewById(R.id.header_validity);

        // Update the views that will be modified or used.
        updateValidity(
                (ViewGroup) container.findViewById(R.id.valid_layout),
                (ValidToView) container.findViewById(R.id.valid_to),
                reminderLayout,
                (SwitchCompat) container.findViewById(R.id.sw_reminder),
                false);
        // The updateValidity call above passes false, so setReminderEnabled, which gets no view to
        // act on, is not invoked while building the copy; it still rewrites isValidNow from the
        // same item.
        setTextOrHide((SparTextView) container.findViewById(R.id.tv_free_text_1), getFreeText1());
        setTextOrHide((SparTextView) container.findViewById(R.id.tv_free_text_2), getFreeText2());
        setTextOrHide((SparTextView) container.findViewById(R.id.tv_free_text_3), getFreeText3());
        // The terms layout is bound and then hidden below along with the buttons, reminder and
        // availability views, none of which belong in the image.
        ViewGroup termsLayout = container.findViewById(R.id.terms_layout);
        updateTermsVisibility(termsLayout);
        setHeaderBackgrounds(tvHeaderAvailable, tvHeaderValidity);
        applyBackground(container);

        // Hide the views we don't need.
        ViewUtils.setVisibleOrGone(false,
                container.findViewById(R.id.buttons_layout),
                reminderLayout,
                termsLayout,
                container.findViewById(R.id.btn_check_availability),
                tvHeaderAvailable);

        // Tags the copy with the item id as a string, the same value setViewId uses as the
        // transition name.
        container.setTag(String.valueOf(item.getId()));

        return container;
    }

    protected T getItem() {
        return item;
    }

    /**
     * Default 0 means no background resource: applyBackground leaves the background as it is and
     * header backgrounds are not changed.
     */
    protected int getBackgroundResource() {
        return 0;
    }

    private void applyBackground(View v) {
        // The base resource is mapped to a gradient; a mapped value of 0 keeps the view's existing
        // background.
        int drawableResId = ViewUtils.couponGradientRes(getBackgroundResource());
        if (drawableResId != 0) {
            v.setBackgroundResource(drawableResId);
        }
    }

    private void setHeaderBackgrounds(SparTextView tvHeaderAvailable, SparTextView tvHeaderValidity) {
        Context context = getContext();
        // getContext is null when the fragment is not attached, and the colors below need a
        // context.
        if (context == null) {
            return;
        }
        // With a background resource, both header labels get a translucent white fill.
        if (getBackgroundResource() != 0) {
            tvHeaderAvailable.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.spar_white_70));
            tvHeaderValidity.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.spar_white_70));
        }
    }

    protected void loadImage(NetworkImageView image, String url) {
        image.load(url);
    }

    /**
     * The item id is passed as a string, matching the transition name set by setViewId.
     */
    protected void openImageDetails(String imageUrl, String title, String subtitle, long itemId, View sharedView) {
        ScreenOpener.openFullscreenImage(this, imageUrl, title, subtitle, String.valueOf(itemId), sharedView);
    }

    /**
     * A null view is skipped; an empty logo url hides the slot instead of loading.
     */
    private void loadBrandLogo(String brandLogo, NetworkImageView brandView) {
        if (brandView != null) {
            if (!TextUtils.isEmpty(brandLogo)) {
                brandView.load(brandLogo);
                brandView.setVisibility(View.VISIBLE);
            } else {
                brandView.setVisibility(View.GONE);
            }
        }
    }

    protected void bindBrandLogos(String brandLogo1, String brandLogo2, String brandLogo3,
                                  NetworkImageView brandView1,
                                  NetworkImageView brandView2,
                                  NetworkImageView brandView3) {
        loadBrandLogo(brandLogo1, brandView1);
        loadBrandLogo(brandLogo2, brandView2);
        loadBrandLogo(brandLogo3, brandView3);
    }

    /**
     * Looks the logo views up under the given root, so the same binding works for the screen and
     * for the share copy.
     */
    protected void bindBrandLogos(CatalogItem item, View rootView) {
        bindBrandLogos(item.getBrandLogo1(), item.getBrandLogo2(), item.getBrandLogo3(),
                (NetworkImageView) rootView.findViewById(R.id.img_brand_logo_1),
                (NetworkImageView) rootView.findViewById(R.id.img_brand_logo_2),
                (NetworkImageView) rootView.findViewById(R.id.img_brand_logo_3));
    }

    /**
     * Binds the description and then lifts the line limit and hides the expand control, so the
     * full text is shown with no toggle.
     */
    protected void setupDescription(View rootView) {
        ShouldExpandTextView tvDescription = (ShouldExpandTextView)
                rootView.findViewById(R.id.tv_description);
        ViewGroup llExpand = (ViewGroup)
                rootView.findViewById(R.id.expand_layout);
        bindDescription((ViewGroup) rootView.findViewById(R.id.description_layout),
                tvDescription, llExpand);
        // Overrides the shrunk line limit that bindDescription just applied.
        tvDescription.setMaxLines(Integer.MAX_VALUE);
        ViewUtils.setVisibleOrGone(false, llExpand);
    }

    /** Returns the color matching the background resource. */
    @Override
    public int getBackgroundColor() {
        // Derived from getBackgroundResource, so it follows the same gradient choice as
        // applyBackground.
        return ViewUtils.couponColorRes(getBackgroundResource());
    }

    /** Gets the text to share. */
    @Override
    public String getShareText() {
        return getItem().getPromoTitle();
    }

    @Override
    public String getTitle(Context context) {
        return categoryTitle;
    }

    /** Gets the menu to use for this Fragment. */
    @Override
    @MenuRes
    public int getMenuResId() {
        // Returns 0 instead of a menu resource when the item disables sharing, so the share action
        // is not offered.
        return item.isDisableShare() ? 0 : R.menu.fragment_catalog_item_details;
    }

    /** Binds a TextView to a value, hiding it when the value is empty. Returns whether it is shown. */
    protected boolean setTextOrHide(SparTextView tvControl, String text) {
        // Text is trimmed first, so blank text hides the view: "  " becomes "" and the view goes
        // GONE with false returned, while " 2,99 " is shown as "2,99" with true.
        boolean shouldShow;
        if (text != null) {
            text = text.trim();
        }
        if (!TextUtils.isEmpty(text)) {
            // Link-capable views report link events back to this fragment, which implements
            // LinkTextViewInterface.
            if (tvControl instanceof SparLinkTextView) {
                ((SparLinkTextView) tvControl).linkInterface = this;
            }
            tvControl.setText(ViewUtils.toSpanned(text));
            tvControl.setVisibility(View.VISIBLE);
            shouldShow = true;
        } else {
            tvControl.setVisibility(View.GONE);
            shouldShow = false;
        }
        return shouldShow;
    }

    protected void setTextWithVisibility(TextView tvText, String text) {
        // Unlike setTextOrHide this does not trim, so whitespace-only text is still shown.
        ViewUtils.setVisibleOrGone(!TextUtils.isEmpty(text), tvText);
        tvText.setText(text);
    }

    protected void setViewVisible(View view, boolean isVisible) {
        // Null-tolerant so it can be given the nullable bound views directly.
        if (view != null) {
            ViewUtils.setVisibleOrGone(isVisible, view);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateLayout(inflater, container);
    }

    private View inflateLayout(LayoutInflater inflater, ViewGroup container) {
        // Used both for the screen and for the share copy; the subclass header from getLayoutRes
        // goes into header_placeholder, and the container only supplies layout params since
        // nothing is attached here.
        View mainLayout = inflater.inflate(R.layout.fragment_catalog_item_details, container, false);
        ViewGroup headerPlaceholder = mainLayout.findViewById(R.id.header_placeholder);
        headerPlaceholder.addView(inflater.inflate(getLayoutRes(), container, false));
        return mainLayout;
    }

    @Override
    protected ShareImagePresenter createLoader() {
        // The presenter backs every getLoader call here: reminders, the teaser check, the same-day
        // check, the barcode scanner and image sharing.
        return new ShareImagePresenter(this, this);
    }

    @Override
    @org.jetbrains.annotations.Nullable
    public MainActivity getMainActivity() {
        // Null when the fragment is not attached to an activity.
        return (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle state) {
        super.onViewCreated(view, state);
        // Teaser first, then the subclass header via bindViews, then updateValidity, which must
        // precede updateAddButtons because it sets isValidNow.
        updateSuperShopTeaser();
        bindViews(view);
        updateValidity(validLayout, validTo, reminderLayout, swReminder, true);
        setTextOrHide(tvFreeText1, getFreeText1());
        setTextOrHide(tvFreeText2, getFreeText2());
        setTextOrHide(tvFreeText3, getFreeText3());
        updateTermsVisibility(termsLayout);
        updateAddButtons(buttonsLayout, btnShare, btnAdd, btnAddText, btnAddImage);
        updateAvailabilityButton();

        // Backgrounds go last, after the header views have been bound.
        applyBackground(scrollViewRoot);
        setHeaderBackgrounds(tvHeaderAvailable, tvHeaderValidity);

        btnCheckAvailability.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // updateAvailabilityButton shows this button only when both ids are non-null.
                ScreenOpener.openStoreAvailability(
                        CatalogItemDetailsFragment.this,
                        item.getCatalogId(),
                        item.getLeafLayID());
            }
        });
    }

    protected void updateTermsVisibility(ViewGroup layout) {
        // Terms are offered only when the item has a terms url, which onTermsClicked opens.
        if (TextUtils.isEmpty(item.getTermsUrl())) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    private void updateValidity(ViewGroup validLayout, ValidToView validTo,
                                ViewGroup llReminder, SwitchCompat swReminder, boolean isSwitchActive) {
        // Prepare validity info.
        FormatUtils.DateRangeStatus validityStatus = FormatUtils.getDateRangeStatus(
                item.getPromoValidFrom(), item.isExpired());
        // The ValidToView is bound for every status, but validLayout below is shown only for
        // IN_FUTURE or VALID.
        validTo.bindPromo(item, validityStatus, true);

        // Example: an item whose status is IN_FUTURE counts as valid now, so validity is shown and
        // the reminder row is offered unless the favourites flow is active or the item is expired
        // or used; any other status hides validLayout.
        isValidNow = validityStatus == FormatUtils.DateRangeStatus.IN_FUTURE ||
                validityStatus == FormatUtils.DateRangeStatus.VALID;

        // Show or hide validity information.
        if (isValidNow) {
            validLayout.setVisibility(View.VISIBLE);
            if (isMyFavouritesFlow || isExpiredOrUsed()) {
                llReminder.setVisibility(View.GONE);
            } else {
                llReminder.setVisibility(View.VISIBLE);
                // The switch mirrors the reminder stored by the presenter; this setChecked is not
                // a press, so onReminderCheckedChanged ignores it.
                swReminder.setChecked(getLoader().isReminderSet(item));
            }
            // Only the live screen passes true; the share copy skips the subclass hook.
            if (isSwitchActive) {
                setReminderEnabled(true);
            }
        } else {
            validLayout.setVisibility(View.GONE);
            if (isSwitchActive) {
                setReminderEnabled(false);
            }
        }
    }

    protected void updateSuperShopTeaser() {
        // Decided from the full catalog item; the click listener is attached only while the teaser
        // is shown.
        boolean shouldShowTeaser = getLoader().isSuperShopLocked(item.getFullItem());
        ViewUtils.setVisibleOrGone(shouldShowTeaser, layoutSuperShopTeaser);
        if (shouldShowTeaser) {
            layoutSuperShopTeaser.setOnClickListener(this::onSuperShopTeaserClicked);
        }
    }

    private boolean isExpiredOrUsed() {
        // Coupons also count as expired once they are used.
        boolean isExpired = getLoader().isSameDay(item.getPromoValidTo());
        if (item instanceof CatalogCouponBase) {
            return isExpired || ((CatalogCouponBase) item).isUsed();
        } else {
            return isExpired;
        }
    }

    private void updateAddButtons(final ViewGroup buttonsLayout, LinearLayout btnShare,
                                  LinearLayout btnAdd, TextView btnAddText, ImageView btnAddImage) {
        // Inbox-only coupons never show the buttons, even while valid.
        if (isValidNow && !item.getFullItem().getType().isInboxOnlyCoupon()) {
            buttonsLayout.setVisibility(View.VISIBLE);

            // Configure Share button.
            btnShare.setVisibility(item.isShareable()
                    && FormatUtils.isWebUrl(item.getFullItem().getShareableLink())
                    ? View.VISIBLE : View.GONE);

            // Configure Add button.
            if (isMyFavouritesFlow) {
                // Favourites flow: selection is looked up by category id and promo number, and the
                // label, background and text color switch with it; the image is hidden.
                boolean isSelected = MyFavouritesSelectionManager.getInstance().isSelected(categoryId, item.getPromoNumber());
                btnAddText.setText(FormatUtils.favouritesButtonLabel(isSelected));
                btnAdd.setBackground(isSelected ? secondaryBgSelector : primaryBgSelector);
                btnAddText.setTextColor(isSelected ? redColor : whiteColor);
                ViewUtils.setVisibleOrGone(false, btnAddImage);
            } else {
                // Shopping-list flow: promotions get an add or added label with a matching icon,
                // other types a coupon label with no icon.
                boolean isAdded = SyncShoppingListManager.getInstance()
                        .isPromotionAdded(item.getPromoNumber());
                if (item.getFullItem().getType() == CatalogItemType.Promotion) {
                    btnAddText.setText(
                            isAdded ? R.string.catalog_promotion_item_btn_added : R.string.catalog_promotion_item_btn_add);
                    btnAddImage.setImageDrawable(
                            ViewUtils.getCompatDrawable(
                                    SparApplication.getInstance(),
                                    isAdded ? R.drawable.ic_shopping_list_added : R.drawable.ic_shopping_list_add
                            )
                    );
                } else {
                    btnAddText.setText(
                            isAdded ? R.string.catalog_coupon_item_added_coupon : R.string.catalog_coupon_item_add_coupon);
                    ViewUtils.setVisibleOrGone(false, btnAddImage);
                }
                // Once added the button is disabled, so the same promotion cannot be added again
                // from here.
                btnAdd.setEnabled(!isAdded);
            }
        } else {
            buttonsLayout.setVisibility(View.GONE);
        }
    }

    /** Binds the unit price views found under the root view. */
    protected void bindUnitPrices(View rootView) {
        // Looks the views up under the given root, so it can bind either the screen or a share
        // copy.
        SparTextView unitNormalPrice1 = rootView.findViewById(R.id.tv_unit_normal_price_1);
        SparTextView unitNormalPrice2 = rootView.findViewById(R.id.tv_unit_normal_price_2);
        SparTextView unitNormalPrice3 = rootView.findViewById(R.id.tv_unit_normal_price_3);
        SparTextView unitNormalPrice4 = rootView.findViewById(R.id.tv_unit_normal_price_4);
        SparTextView unitNormalPrice5 = rootView.findViewById(R.id.tv_unit_normal_price_5);
        SparTextView tvPriceText = rootView.findViewById(R.id.tv_price_text);
        SparTextView unitPrice1 = rootView.findViewById(R.id.tv_unit_price_1);
        SparTextView unitPrice2 = rootView.findViewById(R.id.tv_unit_price_2);
        SparTextView unitPrice3 = rootView.findViewById(R.id.tv_unit_price_3);
        SparTextView unitPrice4 = rootView.findViewById(R.id.tv_unit_price_4);
        SparTextView unitPrice5 = rootView.findViewById(R.id.tv_unit_price_5);

        bindPriceViews(unitNormalPrice1, unitNormalPrice2, unitNormalPrice3,
                unitNormalPrice4, unitNormalPrice5, tvPriceText,
                unitPrice1, unitPrice2, unitPrice3,
                unitPrice4, unitPrice5);
    }

    protected void bindPriceViews(SparTextView unitNormalPrice1,
                                            SparTextView unitNormalPrice2,
                                            SparTextView unitNormalPrice3,
                                            SparTextView unitNormalPrice4,
                                            SparTextView unitNormalPrice5,
                                            SparTextView tvPriceText,
                                            SparTextView unitPrice1,
                                            SparTextView unitPrice2,
                                            SparTextView unitPrice3,
                                            SparTextView unitPrice4,
                                            SparTextView unitPrice5) {
        // Unit prices and price text come from the full catalog item rather than from T.
        CatalogItem catalogItem = item.getFullItem();

        // Show the views if there's any info.
        boolean areInfoVisible = false;
        // The non-short-circuit |= makes every setTextOrHide call run, so each view is set; with
        // || the ones after the first non-empty value would be skipped.
        areInfoVisible |= setTextOrHide(unitNormalPrice1, catalogItem.getUnitNormalPrice1());
        areInfoVisible |= setTextOrHide(unitNormalPrice2, catalogItem.getUnitNormalPrice2());
        areInfoVisible |= setTextOrHide(unitNormalPrice3, catalogItem.getUnitNormalPrice3());
        areInfoVisible |= setTextOrHide(unitNormalPrice4, catalogItem.getUnitNormalPrice4());
        areInfoVisible |= setTextOrHide(unitNormalPrice5, catalogItem.getUnitNormalPrice5());
        areInfoVisible |= setTextOrHide(tvPriceText, catalogItem.getPromoPriceText());
        areInfoVisible |= setTextOrHide(unitPrice1, catalogItem.getUnitPrice1());
        areInfoVisible |= setTextOrHide(unitPrice2, catalogItem.getUnitPrice2());
        areInfoVisible |= setTextOrHide(unitPrice3, catalogItem.getUnitPrice3());
        areInfoVisible |= setTextOrHide(unitPrice4, catalogItem.getUnitPrice4());
        areInfoVisible |= setTextOrHide(unitPrice5, catalogItem.getUnitPrice5());
        // Example: if only unit price 2 is non-empty, the flag ends true and the layout is shown.
        // The visibility goes to the fragment's own unitPricesLayout whichever root the views came
        // from.
        ViewUtils.setVisibleOrGone(areInfoVisible, unitPricesLayout);
    }

    protected void applyPrices(ArrayList<PriceUpdater> layouts) {
        CatalogPriceUpdater.bindPriceLayouts(layouts, item.getFullItem(), true);
    }

    /**
     * Each free text is bound through setTextOrHide, so null or blank text hides its view.
     */
    protected abstract String getFreeText1();

    protected abstract String getFreeText2();

    protected abstract String getFreeText3();

    @Override
    protected void onItemAddedToList(String listId, String listTitle, int succeeded) {
    }

    /** Shows the availability button when the item has catalog data. */
    private void updateAvailabilityButton() {
        // Both ids must be present; the availability header is shown or hidden with the button.
        boolean hasProductLoadData = item.getCatalogId() != null &&
                item.getLeafLayID() != null;
        ViewUtils.setVisibleOrGone(hasProductLoadData, btnCheckAvailability, tvHeaderAvailable);
    }

    protected void setPromoTitle(TextView tvPromoTitle) {
        tvPromoTitle.setText(item.getPromoTitle());
    }

    protected void bindItem(T item) {
        // A null item is ignored and keeps the current one; no view is rebound here, so callers
        // re-run the binders, for example refreshCoupon.
        if (item != null) {
            this.item = item;

            Bundle args = getArguments();
            if (args != null) {
                // Writing it back into the arguments lets onCreate read this item when the
                // fragment is created again.
                args.putParcelable(ARG_ITEM, item);
            }
        }
    }

    /** Brings the validity, reminder and add buttons in line with the current item. */
    protected void refreshCoupon() {
        // Validity first, since updateAddButtons reads the isValidNow it sets.
        updateValidity(validLayout, validTo, reminderLayout, swReminder, true);
        updateAddButtons(buttonsLayout, btnShare, btnAdd, btnAddText, btnAddImage);
    }

    protected void setViewId(View root) {
        // Uses the item id as a string, the same value given to openImageDetails and set as the
        // share copy's tag.
        TransitionUtils.setTransitionName(root, String.valueOf((item).getId()));
    }

    public void shareAsImage() {
        View toShareLayout = createShareImageView();
        // An unmeasured copy is measured at exactly the share width with unspecified height, so
        // its content decides the height, then laid out at the origin before the presenter renders
        // it.
        if (toShareLayout.getMeasuredHeight() <= 0) {
            // If layout is not measured, measure it right now.
            int toShareLayoutWidth = getResources().getDimensionPixelSize(
                    R.dimen.catalog_details_share_image_width);
            toShareLayout.measure(
                    View.MeasureSpec.makeMeasureSpec(toShareLayoutWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            toShareLayout.layout(
                    0, 0,
                    toShareLayout.getMeasuredWidth(), toShareLayout.getMeasuredHeight());
        }
        getLoader().shareItemImage(toShareLayout);
    }

    @Override
    protected boolean shouldChooseList() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments are assumed present; the fields are filled before super.onCreate runs.
        Bundle args = getArguments();
        item = args.getParcelable(ARG_ITEM);
        categoryTitle = args.getString(ARG_CATEGORY_TITLE);
        categoryId = args.getInt(ARG_CATEGORY_ID);
        promoSettings = args.getParcelable(ARG_PROMO_SETTINGS);
        isMyFavouritesFlow = args.getBoolean(ARG_IS_MY_FAVOURITES_FLOW);

        super.onCreate(savedInstanceState);
        clearResult(112);
    }

    protected void updateMyFavouritesHeader() {
        ViewUtils.setVisibleOrGone(promoSettings != null, myFavouritesHeader);
    }

    protected void updatePreferentialLayout(View view, boolean show, @DrawableRes int priceLabelId) {
        // The returned view is kept so later calls work on it instead of the stub.
        preferentialLayout = ViewUtils.showOrInflate(show, preferentialLayout, preferentialLayoutStub, priceLabelId);
    }

    @OnClick(R.id.btn_add)
    void onAddClicked() {
        // The favourites flow toggles the selection, which MyFavouritesSelectionUpdatedEvent later
        // reflects on the button; otherwise the promotion is added to a shopping list under the
        // category title.
        if (isMyFavouritesFlow) {
            MyFavouritesSelectionManager.getInstance().toggleSelection(this, categoryId, item.getPromoNumber(), promoSettings);
        } else {
            addPromotionToList(item.getFullItem(), categoryTitle, true);
        }
    }

    @OnClick(R.id.btn_share)
    void onShareClicked() {
        // Opens the item's shareable link and reports the press to analytics with the promo
        // number.
        ScreenOpener.openUrl(getActivity(), item.getFullItem().getShareableLink());
        AnalyticsDispatcher.getInstance().onBuyOnlinePressed(item.getPromoNumber());
    }

    @OnClick(R.id.expand_layout)
    void onExpandClicked() {
        final Resources resources = getResources();
        // A limit of Integer.MAX_VALUE means the text is expanded, so it collapses to the resource
        // line count and the control offers expanding; otherwise it expands fully and offers
        // shrinking.
        if (tvDescription.getMaxLines() == Integer.MAX_VALUE) {
            tvDescription.setMaxLines(resources.getInteger(R.integer.catalog_item_details_description_shrunk_max_lines));
            setExpandButton(R.string.catalog_item_details_expand_description, R.drawable.ic_red_arrow_down);
        } else {
            tvDescription.setMaxLines(Integer.MAX_VALUE);
            setExpandButton(R.string.catalog_item_details_shrunk_description, R.drawable.ic_red_arrow_up);
        }
    }

    private void setExpandButton(@StringRes int string, @DrawableRes int drawable) {
        tvExpand.setText(getString(string));
        imgExpand.setImageDrawable(AppCompatResources.getDrawable(getContext(), drawable));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the share action is handled; other items return false.
        if (menuItem.getItemId() != R.id.action_share_promotion) {
            return false;
        }
        shareAsImage();
        return true;
    }

    @OnClick(R.id.terms_layout)
    void onTermsClicked() {
        ScreenNavigator.openCatalogItemTerms((MainActivity) getActivity(), null, item.getTermsUrl());
    }


    @OnCheckedChanged(R.id.sw_reminder)
    void onReminderCheckedChanged(boolean isChecked) {
        // isPressed limits this to user changes, so the setChecked calls in updateValidity and
        // just below do not schedule or cancel reminders.
        if (swReminder.isPressed()) {
            if (isChecked) {
                // Without permission to schedule alarms the switch is reverted and a dialog with
                // buttons 1 and 2 is shown; onActivityResult opens the exact alarm settings when
                // button 2 is chosen.
                if (!AlarmScheduler.canScheduleAlarm(getContext())) {
                    swReminder.setChecked(false);
                    ScreenOpener.showMessageDialogNoIcon(this,
                            REQ_ALARM_PERMISSION,
                            getString(R.string.general_missing_permission),
                            getString(R.string.shopping_list_alarms_denied),
                            new Button(1, getString(R.string.shopping_list_alarms_cancel_btn), null),
                            new Button(2, getString(R.string.shopping_list_alarms_confirm_btn), null));
                } else {
                    getLoader().setItemReminder(item.getFullItem());
                }
            } else {
                getLoader().cancelItemReminder(item.getFullItem());
            }
        }
    }

    @Subscribe
    public void onMessageEvent(ShoppingListsUpdatedEvent event) {
        // A shopping list change can change the added state of the Add button and the teaser.
        updateAddButtons(buttonsLayout, btnShare, btnAdd, btnAddText, btnAddImage);
        updateSuperShopTeaser();
    }

    private void onDescriptionExpandChanged(ViewGroup llExpand,
                                            ShouldExpandTextView tvDescription,
                                            boolean shouldExpand) {
        // Forwarded with the view references captured when the listener was registered in
        // bindDescription.
        updateDescriptionExpansion(shouldExpand, llExpand, tvDescription);

    }

    private void updateDescriptionExpansion(boolean shouldExpand, ViewGroup llExpand, ShouldExpandTextView tvDescription) {
        // The control is reset to its expand label and down arrow, and the listener is removed so
        // the control is not hidden again after it has appeared.
        if (shouldExpand) {
            llExpand.setVisibility(View.VISIBLE);
            setExpandButton(R.string.catalog_item_details_expand_description, R.drawable.ic_red_arrow_down);
            tvDescription.setShouldExpandListener(null); // Don't listen to changes anymore.
        } else {
            llExpand.setVisibility(View.GONE);
        }
    }

    protected void bindDescription(ViewGroup llDescription, ShouldExpandTextView tvDescription, ViewGroup llExpand) {
        String description = item.getPromoDescription();
        // Empty or null descriptions hide the whole section and register no listener.
        if (TextUtils.isEmpty(description)) {
            llDescription.setVisibility(View.GONE);
        } else {
            llDescription.setVisibility(View.VISIBLE);
            // The listener and the shrunk line limit are set before the text, so the text is laid
            // out under the shrunk limit.
            tvDescription.setShouldExpandListener((shouldExpand) ->
                    onDescriptionExpandChanged(llExpand, tvDescription, shouldExpand));
            final Resources resources = getResources();
            tvDescription.setMaxLines(resources.getInteger(R.integer.catalog_item_details_description_shrunk_max_lines));
            tvDescription.setText(description);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Button id 2 is the confirm button built in onReminderCheckedChanged; every result,
        // including this one, is also passed to ActivatableCouponsManager.
        super.onActivityResult(requestCode, resultCode, data);
        // Confirmed missing alarm permission dialog: open the exact alarm settings.
        if (requestCode == REQ_ALARM_PERMISSION && resultCode == Activity.RESULT_OK
                && ((Button) data.getParcelableExtra("MessageDialog.resButton")).getId() == 2) {
            ScreenOpener.openExactAlarmSettings(getActivity());
        }
        ActivatableCouponsManager.INSTANCE.onActivityResult(getMainActivity(), requestCode, resultCode, data, null);
    }

    @Subscribe
    public void onMessageEvent(MyFavouritesSelectionUpdatedEvent event) {
        // Refreshes the favourites label, background and color after a selection change.
        updateAddButtons(buttonsLayout, btnShare, btnAdd, btnAddText, btnAddImage);
    }

    @Subscribe
    public void onMessageEvent(UserUpdatedEvent event) {
        // A user change can change whether the teaser is shown.
        updateSuperShopTeaser();
    }

    private void onSuperShopTeaserClicked(View view) {
        // The teaser opens the barcode scanner through the presenter.
        getLoader().openBarcodeScanner();
    }

}

/*
 * Fans each analytics event out to a list of registered listeners. It logs the event once, then
 * delivers it to every listener that either reports itself enabled or is allowed by the global
 * analytics setting. Everyone shares one dispatcher obtained through getInstance; providers join
 * through addListener and are called in the order they were added. Initialization is forwarded
 * separately, and only when analytics are allowed, without the per-listener gate.
 * trackShoppingListItemAdded turns a shopping list item's type into one of the specific item-added
 * events, which then take the same log-and-gate path as a direct call.
 */
package app.analytics2;

import android.app.Application;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import plus.spar.si.AppLogger;
import plus.spar.si.ApplicationState;
import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.shoppinglist.ShoppingListItem;

/**
 * Analytics Dispatcher takes care of multiple analytics implementation/providers
 * its job is to decide which event should be forwarded to each of the tracking
 * implementations.
 */
public class AnalyticsDispatcher implements AnalyticsListener {
    /**
     * Created lazily by getInstance on its first call and then kept; every caller shares this one
     * dispatcher and therefore the same listener list.
     */
    private static AnalyticsDispatcher instance = null;
    /**
     * Registered providers in insertion order, which is also the delivery order for every event.
     * Nothing in this class removes entries. A listener added twice is called twice per event.
     * With an empty list, events are only logged.
     */
    private List<AnalyticsListener> listeners = new ArrayList<AnalyticsListener>();

    /**
     * Private, so getInstance is the only way to obtain a dispatcher.
     */
    private AnalyticsDispatcher() {

    }

    /**
     * The first call creates the dispatcher; every later call returns that same object, with
     * whatever listeners have been added to it so far.
     */
    public static AnalyticsDispatcher getInstance() {
        if (instance == null) {
            instance = new AnalyticsDispatcher();
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        // Nothing in this class reads its own isEnabled; the forwarding gate in each event method
        // asks every registered listener for its value instead.
        return false;
    }

    @Override
    public void onAutomaticAppReviewTriggered() {
        // Logging happens before the gate, so this line is written even when no listener receives
        // the event or none is registered.
        AppLogger.logInfo("reported automatic app review triggered");
        // The for-each walks the live ArrayList, so a listener that calls addListener while
        // handling an event makes the iterator throw ConcurrentModificationException. Register
        // listeners outside of event delivery.
        for (AnalyticsListener listener : listeners) {
            // A listener gets the event if it opts in itself or the analytics setting is on. For
            // example, if A returns true from isEnabled and B returns false, then with the setting
            // off only A is called, and with it on both are. Because of the short-circuit, the
            // setting is not read for an enabled listener. It is re-read for each listener on each
            // event, so a change applies from the next delivery.
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onAutomaticAppReviewTriggered();
            }
        }
    }

    @Override
    public void onCmsContainerCouponDeepLinkOpened(String couponId) {
        // The coupon id goes only to the listeners; the log line carries just the event name. The
        // other events with an id or promo number argument are handled the same way.
        AppLogger.logInfo("reported cms container coupon deep link opened");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onCmsContainerCouponDeepLinkOpened(couponId);
            }
        }
    }

    @Override
    public void onPrizeGameOpened(String prizeGameId) {
        AppLogger.logInfo("reported prize game opened");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onPrizeGameOpened(prizeGameId);
            }
        }
    }

    @Override
    public void onCouponShareIconClicked() {
        AppLogger.logInfo("reported coupon share icon clicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onCouponShareIconClicked();
            }
        }
    }

    @Override
    public void onTokenRefreshed(boolean success, Throwable error) {
        // Only the success flag reaches the log; the Throwable, which may be anything the caller
        // passes, is handed to listeners untouched.
        AppLogger.logInfo("reported token refreshed - success:" + success);
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onTokenRefreshed(success, error);
            }
        }
    }

    @Override
    public void onCmsCouponItemDetailsOpened(String couponId) {
        AppLogger.logInfo("reported cms coupon item details opened");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onCmsCouponItemDetailsOpened(couponId);
            }
        }
    }

    @Override
    public void onFragmentScreenOpened(AnalyticsScreen screen, Fragment fragment) {
        AppLogger.logInfo("reported screen open - " + screen.getValue());
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                // The fragment is passed through as received; the dispatcher itself never reads
                // it.
                listener.onFragmentScreenOpened(screen, fragment);
            }
        }
    }

    @Override
    public void onCardScreenOpened() {
        AppLogger.logInfo("reported card screen opened");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onCardScreenOpened();
            }
        }
    }

    @Override
    public void onShoppingListCreated() {
        AppLogger.logInfo("reported ShoppingList created");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onShoppingListCreated();
            }
        }
    }

    @Override
    public void onShoppingListItemAddedCmsCoupon() {
        AppLogger.logInfo("reported ShoppingList item added - CMS Coupon");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onShoppingListItemAddedCmsCoupon();
            }
        }
    }

    @Override
    public void onLoyaltyPromotionsFilterChanged(Boolean listFiltered) {
        // The Boolean is forwarded as is, so a null value reaches listeners unchanged; the
        // dispatcher never unboxes it.
        AppLogger.logInfo("reported loyalty promotions filter changed");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onLoyaltyPromotionsFilterChanged(listFiltered);
            }
        }
    }

    @Override
    public void onAppStatusChanged(ApplicationState.State state) {
        // The state is appended through its string form, so a null state logs as the text null and
        // is still forwarded.
        AppLogger.logInfo("reported app status - " + state);
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onAppStatusChanged(state);
            }
        }
    }

    @Override
    public void onManualAppReviewTriggered() {
        AppLogger.logInfo("reported manual app review triggered");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onManualAppReviewTriggered();
            }
        }
    }

    @Override
    public void onGiftCardDetailsOpened() {
        AppLogger.logInfo("reported gift card details opened");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onGiftCardDetailsOpened();
            }
        }
    }

    @Override
    public void onReceiptFavouriteClicked() {
        AppLogger.logInfo("reported ReceiptFavouriteClicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onReceiptFavouriteClicked();
            }
        }
    }

    @Override
    public void onSuperShopCardAssigned() {
        AppLogger.logInfo("reported SuperShopCard assigned");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onSuperShopCardAssigned();
            }
        }
    }

    @Override
    public void onReceiptUnFavouriteClicked() {
        AppLogger.logInfo("reported ReceiptUnFavouriteClicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onReceiptUnFavouriteClicked();
            }
        }
    }

    @Override
    public void onBuyOnlinePressed(String promoNumber) {
        AppLogger.logInfo("reported buy online pressed");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onBuyOnlinePressed(promoNumber);
            }
        }
    }

    @Override
    public void onGiftCardAdded() {
        AppLogger.logInfo("reported add gift card");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onGiftCardAdded();
            }
        }
    }

    @Override
    public void onTokenExchangeCdcError() {
        AppLogger.logInfo("reported token exchange cdc error");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onTokenExchangeCdcError();
            }
        }
    }

    @Override
    public void onMy5ConfirmActivationClicked(String catalogId) {
        AppLogger.logInfo("reported my5 confirm activation clicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onMy5ConfirmActivationClicked(catalogId);
            }
        }
    }

    @Override
    public void onMy5StartClicked(String catalogId) {
        AppLogger.logInfo("reported my5 start clicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onMy5StartClicked(catalogId);
            }
        }
    }

    @Override
    public void onReceiptRemoveClicked() {
        AppLogger.logInfo("reported ReceiptRemoveClicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onReceiptRemoveClicked();
            }
        }
    }

    @Override
    public void onShoppingListItemAddedCodeScan() {
        AppLogger.logInfo("reported ShoppingList item added - CodeScan");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onShoppingListItemAddedCodeScan();
            }
        }
    }

    @Override
    public void onShoppingListRemoved() {
        AppLogger.logInfo("reported ShoppingList removed");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onShoppingListRemoved();
            }
        }
    }

    @Override
    public void onCouponActivated(String promoNumber) {
        AppLogger.logInfo("reported coupon activated");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onCouponActivated(promoNumber);
            }
        }
    }

    @Override
    public void onTokenExchangeSuccess() {
        // The dispatcher keeps no token state; success, error and CDC error events are forwarded
        // independently in whatever order and number callers produce them.
        AppLogger.logInfo("reported token exchange success");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onTokenExchangeSuccess();
            }
        }
    }

    @Override
    public void onShoppingListItemRemoved() {
        AppLogger.logInfo("reported ShoppingList item removed");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onShoppingListItemRemoved();
            }
        }
    }

    @Override
    public void onGiftCardDeleted() {
        AppLogger.logInfo("reported delete gift card");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onGiftCardDeleted();
            }
        }
    }

    @Override
    public void onCatalogBannerClicked(String bannerId) {
        AppLogger.logInfo("reported catalog banner clicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onCatalogBannerClicked(bannerId);
            }
        }
    }

    @Override
    public void onShoppingListItemAddedArticle() {
        AppLogger.logInfo("reported ShoppingList item added - Article");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onShoppingListItemAddedArticle();
            }
        }
    }

    @Override
    public void onCmsContainerCouponUrlOpened(String couponId) {
        AppLogger.logInfo("reported cms container coupon url opened");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onCmsContainerCouponUrlOpened(couponId);
            }
        }
    }

    @Override
    public void onGiftCardSwiped() {
        AppLogger.logInfo("reported gift card swipe");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onGiftCardSwiped();
            }
        }
    }

    @Override
    public void onExpiredPromotionsFilterChanged(Boolean listFiltered) {
        AppLogger.logInfo("reported expired promotions filter changed");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onExpiredPromotionsFilterChanged(listFiltered);
            }
        }
    }

    @Override
    public void onSuperShopCardUnassigned() {
        AppLogger.logInfo("reported SuperShopCard unassigned");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onSuperShopCardUnassigned();
            }
        }
    }

    @Override
    public void onCouponDeactivated(String promoNumber) {
        AppLogger.logInfo("reported coupon deactivated");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onCouponDeactivated(promoNumber);
            }
        }
    }

    @Override
    public void onShoppingListItemAddedELeaflet() {
        AppLogger.logInfo("reported ShoppingList item added - eLeaflet");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onShoppingListItemAddedELeaflet();
            }
        }
    }

    @Override
    public void onUserLogout() {
        // Logout clears nothing here: listeners stay registered and the analytics setting is
        // unchanged, so later events are forwarded exactly as before.
        AppLogger.logInfo("reported user logout");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onUserLogout();
            }
        }
    }

    @Override
    public void onPrizeGameParticipated(String prizeGameId) {
        AppLogger.logInfo("reported prize game participated");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onPrizeGameParticipated(prizeGameId);
            }
        }
    }

    @Override
    public void onBarCodeScanned() {
        AppLogger.logInfo("reported scan bar code");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onBarCodeScanned();
            }
        }
    }

    @Override
    public void onReceiptShareClicked() {
        AppLogger.logInfo("reported ReceiptShareClicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onReceiptShareClicked();
            }
        }
    }

    @Override
    public void onMy5BannerClicked(String catalogId) {
        AppLogger.logInfo("reported my5 banner clicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onMy5BannerClicked(catalogId);
            }
        }
    }

    /**
     * This forwards only when allowAnalytics is true, and then always passes true. With false, no
     * listener is initialized here. Unlike events, this call ignores isEnabled and the analytics
     * setting. Listeners added after this call are not initialized by it.
     */
    @Override
    public void initialize(Application app, boolean allowAnalytics) {
        if (allowAnalytics) {
            for (AnalyticsListener listener : listeners) {
                listener.initialize(app, true);
            }
        }
    }

    @Override
    public void onShoppingListItemAddedFreeText() {
        AppLogger.logInfo("reported ShoppingList item added - FreeText");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onShoppingListItemAddedFreeText();
            }
        }
    }

    @Override
    public void onShoppingListItemAddedIPaper() {
        AppLogger.logInfo("reported ShoppingList item added - iPaper");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onShoppingListItemAddedIPaper();
            }
        }
    }

    /**
     * Appends with no duplicate or null check; the listener takes part in the next event
     * dispatched after this call.
     */
    public void addListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onScreenOpened(AnalyticsScreen screen, String className) {
        // Shares the log text with onFragmentScreenOpened, so the log does not show which of the
        // two screen-open events fired; listeners do tell them apart by method and argument type.
        AppLogger.logInfo("reported screen open - " + screen.getValue());
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onScreenOpened(screen, className);
            }
        }
    }

    @Override
    public void onTailormadeBannerClicked() {
        AppLogger.logInfo("reported tailormade banner clicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onTailormadeBannerClicked();
            }
        }
    }

    /**
     * The item must not be null, and neither may its type, because switching on a null enum throws
     * NullPointerException. PROMOTION maps to the eLeaflet event, MANUAL to free text, IPAPER to
     * iPaper and INBOX_COUPON_ITEM to the CMS coupon event. Any type not listed leaves the switch
     * without an event. Each branch calls this dispatcher's own method, so the event is logged and
     * gated like a direct call.
     */
    public void trackShoppingListItemAdded(ShoppingListItem item) {
        switch (item.getType()) {

            case PROMOTION:
                onShoppingListItemAddedELeaflet();
                break;
            case MANUAL:
                onShoppingListItemAddedFreeText();
                break;
            case ARTICLE:
                // An article flagged as coming from an EAN scan counts as a code scan. A null
                // article, or one not from a scan, counts as a plain article. For example, an
                // ARTICLE item whose getArticle() returns null ends in
                // onShoppingListItemAddedArticle.
                if (item.getArticle() != null && item.getArticle().isFromEanScan()) {
                    onShoppingListItemAddedCodeScan();
                } else {
                    onShoppingListItemAddedArticle();
                }
                break;
            case IPAPER:
                onShoppingListItemAddedIPaper();
                break;
            case INBOX_COUPON_ITEM:
                onShoppingListItemAddedCmsCoupon();
                break;

        }
    }

    @Override
    public void onMy5ActivateClicked(String catalogId) {
        AppLogger.logInfo("reported my5 activate clicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onMy5ActivateClicked(catalogId);
            }
        }
    }

    @Override
    public void onUserLogin(boolean success) {
        // The flag is logged and forwarded whatever its value; a failed login logs success:false
        // and still reaches every gated-in listener.
        AppLogger.logInfo("reported user login - success:" + success);
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onUserLogin(success);
            }
        }
    }

    @Override
    public void onGiftCardTermsOpened() {
        AppLogger.logInfo("reported gift card terms opened");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onGiftCardTermsOpened();
            }
        }
    }

    @Override
    public void onReceiptSendClicked() {
        AppLogger.logInfo("reported ReceiptSendClicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onReceiptSendClicked();
            }
        }
    }

    @Override
    public void onNewsDetailsOpened(String newsId) {
        AppLogger.logInfo("reported news details opened");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onNewsDetailsOpened(newsId);
            }
        }
    }

    /**
     * Separate from the catalog, tailormade and My5 banner events; the dispatcher never derives
     * one banner event from another.
     */
    @Override
    public void onBannerClicked(String bannerId) {
        AppLogger.logInfo("reported banner clicked");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onBannerClicked(bannerId);
            }
        }
    }

    @Override
    public void onTokenExchangeError() {
        // Forwarded like the other token events, with no retry or follow-up call from the
        // dispatcher.
        AppLogger.logInfo("reported token exchange error");
        for (AnalyticsListener listener : listeners) {
            if (listener.isEnabled() || SettingsManager.isAllowAnalytics()) {
                listener.onTokenExchangeError();
            }
        }
    }
}

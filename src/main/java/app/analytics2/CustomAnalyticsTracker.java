/*
 * Records app analytics as named events in an OfflineAnalyticsManager that the tracker creates for
 * itself. Each callback either passes a fixed event name to addEvent, or first builds a fresh
 * HashMap with string keys and passes both to addEventWithData. App state changes steer the
 * manager's flushing, so foreground and background transitions decide when queued events leave the
 * manager. Most event names are string literals here, while the token exchange, card screen and
 * receipt events take theirs from AnalyticsEventName.
 */
package app.analytics2;

import android.app.Application;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import plus.spar.si.ApplicationState;
import plus.spar.si.analytics.AnalyticsEventName;
import plus.spar.si.analytics.AnalyticsScreen;

public class CustomAnalyticsTracker implements AnalyticsListener {

    /**
     * The only state. It is built in the constructor and, being final, never replaced, so every
     * event and every flush or save call from one tracker reaches the same manager.
     */
    private final OfflineAnalyticsManager client;

    public CustomAnalyticsTracker() {
        this.client = new OfflineAnalyticsManager();
    }

    @Override
    public boolean isEnabled() {
        // Always true, with no check of any consent setting.
        return true;
    }

    /**
     * There is nothing to set up, since the client exists from construction. allowAnalytics is
     * ignored.
     */
    @Override
    public void initialize(Application application, boolean allowAnalytics) {

    }

    @Override
    public void onAppStatusChanged(ApplicationState.State applicationState) {
        // Going to the background stops the periodic flush and saves the events. Coming back to the
        // foreground flushes at once and then periodically. Any other state is ignored, and a null
        // state throws a NullPointerException in the switch.
        switch(applicationState) {
            case BACKGROUND: {
                client.stopFlushingAndSave();
                break;
            }
            case FOREGROUND: {
                client.startFlushing();
                break;
            }
        }
    }

    @Override
    public void onFragmentScreenOpened(AnalyticsScreen screenName, Fragment fragment) {
        // The screen class is the fragment's simple class name. A null fragment throws
        // NullPointerException before anything is recorded.
        onScreenOpened(screenName, fragment.getClass().getSimpleName());
    }

    @Override
    public void onScreenOpened(AnalyticsScreen screenName, String className) {
        // A new map is built on each call, so no event shares its data map with another. A null
        // screenName throws NullPointerException at getValue before the event is added.
        HashMap<String, Object> data = new HashMap<>();
        data.put("ScreenClass", className);
        data.put("ScreenName", screenName.getValue());
        client.addEventWithData("ScreenOpen", data);
    }

    @Override
    public void onUserLogin(boolean success) {
        HashMap<String, Object> data = new HashMap<>();
        // The outcome is stored as the text Success or Failed rather than as a boolean, and both
        // outcomes use the same event name.
        data.put("Login", success ? "Success" : "Failed");
        client.addEventWithData("UserLogin", data);
    }

    @Override
    public void onShoppingListItemAddedArticle() {
        // Names written as literals here must be edited in place. A changed literal records a
        // differently named event from then on.
        client.addEvent("ShoppingListItemAdded_Article");
    }

    @Override
    public void onShoppingListItemAddedIPaper() {
        client.addEvent("ShoppingListItemAdded_iPaper");
    }

    @Override
    public void onShoppingListItemAddedELeaflet() {
        client.addEvent("ShoppingListItemAdded_eLeaflet");
    }

    @Override
    public void onShoppingListItemAddedCmsCoupon() {
        client.addEvent("ShoppingListItemAdded_CmsCoupon");
    }

    @Override
    public void onShoppingListItemAddedFreeText() {
        client.addEvent("ShoppingListItemAdded_FreeText");
    }

    @Override
    public void onShoppingListItemAddedCodeScan() {
        client.addEvent("ShoppingListItemAdded_CodeScan");
    }

    @Override
    public void onShoppingListItemRemoved() {
        client.addEvent("ShoppingListItemRemoved");
    }

    @Override
    public void onShoppingListRemoved() {
        client.addEvent("ShoppingListRemoved");
    }

    @Override
    public void onShoppingListCreated() {
        client.addEvent("ShoppingListCreated");
    }

    @Override
    public void onUserLogout() {
        // Logout records only its name, while login records its outcome as data.
        client.addEvent("UserLoggedOut");
    }

    @Override
    public void onMy5BannerClicked(String catalogId) {
        HashMap<String, Object> data = new HashMap<>();
        // Every single-id event puts its argument under the key Id without checks. HashMap accepts
        // a null value, so a null id is stored as null rather than rejected.
        data.put("Id", catalogId);
        client.addEventWithData("My5BannerClicked", data);
    }

    @Override
    public void onMy5StartClicked(String catalogId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", catalogId);
        client.addEventWithData("My5StartClicked", data);
    }

    @Override
    public void onMy5ActivateClicked(String catalogId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", catalogId);
        client.addEventWithData("My5ActivateClicked", data);
    }

    @Override
    public void onMy5ConfirmActivationClicked(String catalogId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", catalogId);
        client.addEventWithData("My5ConfirmActivationClicked", data);
    }

    @Override
    public void onPrizeGameParticipated(String prizeGameId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", prizeGameId);
        client.addEventWithData("PrizeGameParticipated", data);
    }

    @Override
    public void onNewsDetailsOpened(String newsId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", newsId);
        client.addEventWithData("NewsDetailsOpened", data);
    }

    @Override
    public void onCatalogBannerClicked(String bannerId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", bannerId);
        client.addEventWithData("CatalogBannerClicked", data);
    }

    @Override
    public void onCmsCouponItemDetailsOpened(String couponId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", couponId);
        client.addEventWithData("CmsCouponItemDetailsOpened", data);
    }

    @Override
    public void onCouponDeactivated(String promoNumber) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", promoNumber);
        // Coupon activation and deactivation store the promo number, not a coupon id, under the
        // same Id key.
        client.addEventWithData("CouponDeactivated", data);
    }

    @Override
    public void onCouponActivated(String promoNumber) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", promoNumber);
        client.addEventWithData("CouponActivated", data);
    }

    @Override
    public void onPrizeGameOpened(String prizeGameId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", prizeGameId);
        // The recorded name is PrizeGameDetailsOpened, which differs from the method name.
        client.addEventWithData("PrizeGameDetailsOpened", data);
    }

    @Override
    public void onBannerClicked(String bannerId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", bannerId);
        client.addEventWithData("BannerClicked", data);
    }

    @Override
    public void onCmsContainerCouponUrlOpened(String couponId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", couponId);
        client.addEventWithData("CmsContainerCouponUrlOpened", data);
    }

    @Override
    public void onCmsContainerCouponDeepLinkOpened(String couponId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", couponId);
        client.addEventWithData("CmsContainerCouponDeepLinkOpened", data);
    }

    @Override
    public void onExpiredPromotionsFilterChanged(Boolean checkedState) {
        HashMap<String, Object> data = new HashMap<>();
        // checkedState is a Boolean, so a null value throws NullPointerException when it is
        // unboxed here. The state is recorded twice: true gives the event HideExpiredPromotionsON
        // with data HideExpiredPromotions=ON, and false gives HideExpiredPromotionsOFF with OFF.
        data.put("HideExpiredPromotions", checkedState ? "ON" : "OFF");
        client.addEventWithData(checkedState ? "HideExpiredPromotionsON" : "HideExpiredPromotionsOFF", data);
    }

    @Override
    public void onLoyaltyPromotionsFilterChanged(Boolean checkedState) {
        HashMap<String, Object> data = new HashMap<>();
        // This follows the same pattern as the expired-promotions filter, with
        // ShowOnlyLoyaltyPromotions as the key and the name stem.
        data.put("ShowOnlyLoyaltyPromotions", checkedState ? "ON" : "OFF");
        client.addEventWithData(checkedState ? "ShowOnlyLoyaltyPromotionsON" : "ShowOnlyLoyaltyPromotionsOFF", data);
    }

    @Override
    public void onBuyOnlinePressed(String promoNumber) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", promoNumber);
        // BuyOnlinePressed stores the promo number under Id, like the coupon events.
        client.addEventWithData("BuyOnlinePressed", data);
    }

    @Override
    public void onCouponShareIconClicked() {
        client.addEvent("CouponShareIconClicked");
    }

    @Override
    public void onBarCodeScanned() {
        // Despite the general method name, the event is recorded as a gift card barcode scan.
        client.addEvent("GiftCardBarcodeScanned");
    }

    @Override
    public void onGiftCardSwiped() {
        client.addEvent("GiftCardSwipped");
    }

    @Override
    public void onGiftCardTermsOpened() {
        client.addEvent("GiftCardGeneralTermsOpened");
    }

    @Override
    public void onGiftCardDeleted() {
        client.addEvent("GiftCardDeleted");
    }

    @Override
    public void onGiftCardDetailsOpened() {
        client.addEvent("GiftCardDetailsOpened");
    }

    @Override
    public void onTokenExchangeCdcError() {
        // This name comes from AnalyticsEventName.getValue, so the string itself is defined in
        // that enum and is shared with FirebaseAnalyticsTracker.
        client.addEvent(AnalyticsEventName.TokenExchangeCdcError.getValue());
    }

    @Override
    public void onTokenExchangeSuccess() {
        client.addEvent(AnalyticsEventName.TokenExchangeSuccess.getValue());
    }

    @Override
    public void onTokenExchangeError() {
        client.addEvent(AnalyticsEventName.TokenExchangeError.getValue());
    }

    @Override
    public void onTokenRefreshed(boolean success, Throwable error) {
        // The map is created only when there is an error, so a refresh without one reaches
        // addEventWithData with null data.
        HashMap<String, Object> data = null;
        if (error != null) {
            data = new HashMap<>();
            data.put("Error", error.toString());
        }
        // success alone picks the name, and error only adds data. For example, success false with
        // an IOException whose message is timeout records TokenRefreshFailed with Error set to
        // java.io.IOException: timeout, because Throwable.toString gives the class name and the
        // message.
        client.addEventWithData(success ? "TokenRefreshSuccess" : "TokenRefreshFailed", data);
    }

    @Override
    public void onCardScreenOpened() {
        client.addEvent(AnalyticsEventName.OpenCardScreen.getValue());
    }

    @Override
    public void onTailormadeBannerClicked() {
        // The event spells TailorMade with a capital M, unlike the method name.
        client.addEvent("TailorMadeBannerClicked");
    }

    @Override
    public void onManualAppReviewTriggered() {
        client.addEvent("ManualAppReviewTriggered");
    }

    @Override
    public void onAutomaticAppReviewTriggered() {
        client.addEvent("AutomaticAppReviewTriggered");
    }

    @Override
    public void onReceiptShareClicked() {
        // The five receipt events all take their names from AnalyticsEventName and carry no data.
        client.addEvent(AnalyticsEventName.ReceiptShareClicked.getValue());
    }

    @Override
    public void onReceiptSendClicked() {
        client.addEvent(AnalyticsEventName.ReceiptSendClicked.getValue());
    }

    @Override
    public void onReceiptRemoveClicked() {
        client.addEvent(AnalyticsEventName.ReceiptRemoveClicked.getValue());
    }

    @Override
    public void onReceiptFavouriteClicked() {
        client.addEvent(AnalyticsEventName.ReceiptFavouriteClicked.getValue());
    }

    @Override
    public void onReceiptUnFavouriteClicked() {
        client.addEvent(AnalyticsEventName.ReceiptUnFavouriteClicked.getValue());
    }

    @Override
    public void onGiftCardAdded() {
        // The gift card added event and the card assignment events at the end are plain names with
        // no data.
        client.addEvent("GiftCardAdded");
    }

    @Override
    public void onSuperShopCardAssigned() {
        client.addEvent("SuperShopCardAssigned");
    }

    @Override
    public void onSuperShopCardUnassigned() {
        client.addEvent("SuperShopCardUnassigned");
    }

}

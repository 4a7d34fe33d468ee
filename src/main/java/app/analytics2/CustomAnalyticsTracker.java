package app.analytics2;

import android.app.Application;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import plus.spar.si.ApplicationState;
import plus.spar.si.analytics.AnalyticsEventName;
import plus.spar.si.analytics.AnalyticsScreen;

/**
 * Sends each tracked event to an OfflineAnalyticsManager, whose flushing follows the app's
 * foreground and background changes. Most event names are string literals; only a few come from
 * AnalyticsEventName, so renaming an enum value changes just those.
 */
public class CustomAnalyticsTracker implements AnalyticsListener {

    /**
     * One manager per tracker, created in the constructor and never replaced.
     */
    private final OfflineAnalyticsManager client;

    public CustomAnalyticsTracker() {
        this.client = new OfflineAnalyticsManager();
    }

    @Override
    public boolean isCustomTracker() {
        // Marks this as the custom tracker; FirebaseAnalyticsTracker returns false here.
        return true;
    }

    /**
     * There is nothing to set up, since the client exists from construction. isTest is ignored.
     */
    @Override
    public void init(Application application, boolean isTest) {

    }

    @Override
    public void onApplicationStateChanged(ApplicationState.State applicationState) {
        // Going to the background asks the client to save and schedule a flush. Coming back to the
        // foreground cancels that pending flush. Any other state is ignored, and a null state
        // throws a NullPointerException in the switch.
        switch(applicationState) {
            case BACKGROUND: {
                client.saveAndScheduleFlush();
                break;
            }
            case FOREGROUND: {
                client.cancelFlush();
                break;
            }
        }
    }

    @Override
    public void logFragmentScreenView(AnalyticsScreen screenName, Fragment fragment) {
        logScreenView(screenName, fragment.getClass().getSimpleName());
    }

    @Override
    public void logScreenView(AnalyticsScreen screenName, String className) {
        // The event name and keys differ from the Firebase tracker. This sends "ScreenOpen" with
        // ScreenClass and ScreenName, while Firebase gets "screen_view" with its own parameter
        // keys, so the two backends cannot be joined on these names.
        HashMap<String, Object> data = new HashMap<>();
        data.put("ScreenClass", className);
        data.put("ScreenName", screenName.getValue());
        client.addEventWithData("ScreenOpen", data);
    }

    @Override
    public void logUserLogin(boolean login) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Login", login ? "Success" : "Failed");
        client.addEventWithData("UserLogin", data);
    }

    @Override
    public void logShoppingListItemAddedArticle() {
        client.addEvent("ShoppingListItemAdded_Article");
    }

    @Override
    public void logShoppingListItemAddedIPaper() {
        client.addEvent("ShoppingListItemAdded_iPaper");
    }

    @Override
    public void logShoppingListItemAddedELeaflet() {
        client.addEvent("ShoppingListItemAdded_eLeaflet");
    }

    @Override
    public void logShoppingListItemAddedCmsCoupon() {
        client.addEvent("ShoppingListItemAdded_CmsCoupon");
    }

    @Override
    public void logShoppingListItemAddedFreeText() {
        client.addEvent("ShoppingListItemAdded_FreeText");
    }

    @Override
    public void logShoppingListItemAddedCodeScan() {
        client.addEvent("ShoppingListItemAdded_CodeScan");
    }

    @Override
    public void logShoppingListItemRemoved() {
        client.addEvent("ShoppingListItemRemoved");
    }

    @Override
    public void logShoppingListRemoved() {
        client.addEvent("ShoppingListRemoved");
    }

    @Override
    public void logShoppingListCreated() {
        client.addEvent("ShoppingListCreated");
    }

    @Override
    public void logUserLoggedOut() {
        client.addEvent("UserLoggedOut");
    }

    @Override
    public void logMy5BannerClicked(String couponId) {
        HashMap<String, Object> data = new HashMap<>();
        // As in the Firebase tracker, every single-id event uses the key "Id", and only the event
        // name tells what kind of id it holds.
        data.put("Id", couponId);
        client.addEventWithData("My5BannerClicked", data);
    }

    @Override
    public void logMy5StartClicked(String articleId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", articleId);
        client.addEventWithData("My5StartClicked", data);
    }

    @Override
    public void logMy5ActivateClicked(String activatorId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", activatorId);
        client.addEventWithData("My5ActivateClicked", data);
    }

    @Override
    public void logMy5ConfirmActivationClicked(String couponId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", couponId);
        client.addEventWithData("My5ConfirmActivationClicked", data);
    }

    @Override
    public void logPrizeGameParticipated(String prizeGameId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", prizeGameId);
        client.addEventWithData("PrizeGameParticipated", data);
    }

    @Override
    public void logNewsDetailsOpened(String articleId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", articleId);
        client.addEventWithData("NewsDetailsOpened", data);
    }

    @Override
    public void logCatalogBannerClicked(String articleId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", articleId);
        client.addEventWithData("CatalogBannerClicked", data);
    }

    @Override
    public void logCmsCouponItemDetailsOpened(String articleId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", articleId);
        client.addEventWithData("CmsCouponItemDetailsOpened", data);
    }

    @Override
    public void logCouponDeactivated(String activatorId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", activatorId);
        client.addEventWithData("CouponDeactivated", data);
    }

    @Override
    public void logCouponActivated(String activatorId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", activatorId);
        client.addEventWithData("CouponActivated", data);
    }

    @Override
    public void logPrizeGameDetailsOpened(String prizeGameId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", prizeGameId);
        client.addEventWithData("PrizeGameDetailsOpened", data);
    }

    @Override
    public void logBannerClicked(String articleId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", articleId);
        client.addEventWithData("BannerClicked", data);
    }

    @Override
    public void logCmsContainerCouponUrlOpened(String couponId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", couponId);
        client.addEventWithData("CmsContainerCouponUrlOpened", data);
    }

    @Override
    public void logCmsContainerCouponDeepLinkOpened(String couponId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", couponId);
        client.addEventWithData("CmsContainerCouponDeepLinkOpened", data);
    }

    @Override
    public void logHideExpiredPromotionsChanged(Boolean checkedState) {
        HashMap<String, Object> data = new HashMap<>();
        // A null checkedState throws on unboxing. The state is recorded both as the parameter and
        // in the event name.
        data.put("HideExpiredPromotions", checkedState ? "ON" : "OFF");
        client.addEventWithData(checkedState ? "HideExpiredPromotionsON" : "HideExpiredPromotionsOFF", data);
    }

    @Override
    public void logShowOnlyLoyaltyPromotionsChanged(Boolean checkedState) {
        HashMap<String, Object> data = new HashMap<>();
        // Same rules as logHideExpiredPromotionsChanged: null throws, and the state appears in
        // both the parameter and the event name.
        data.put("ShowOnlyLoyaltyPromotions", checkedState ? "ON" : "OFF");
        client.addEventWithData(checkedState ? "ShowOnlyLoyaltyPromotionsON" : "ShowOnlyLoyaltyPromotionsOFF", data);
    }

    @Override
    public void logBuyOnlinePressed(String articleId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Id", articleId);
        client.addEventWithData("BuyOnlinePressed", data);
    }

    @Override
    public void logCouponShareIconClicked() {
        client.addEvent("CouponShareIconClicked");
    }

    @Override
    public void logGiftCardBarcodeScanned() {
        client.addEvent("GiftCardBarcodeScanned");
    }

    @Override
    public void logGiftCardSwipped() {
        client.addEvent("GiftCardSwipped");
    }

    @Override
    public void logGiftCardGeneralTermsOpened() {
        client.addEvent("GiftCardGeneralTermsOpened");
    }

    @Override
    public void logGiftCardDeleted() {
        client.addEvent("GiftCardDeleted");
    }

    @Override
    public void logGiftCardDetailsOpened() {
        client.addEvent("GiftCardDetailsOpened");
    }

    @Override
    public void logTokenExchangeCdcError() {
        // These token, card screen and receipt events take their names from AnalyticsEventName,
        // unlike most others here, so the names sent follow the enum values.
        client.addEvent(AnalyticsEventName.TokenExchangeCdcError.getValue());
    }

    @Override
    public void logTokenExchangeSuccess() {
        client.addEvent(AnalyticsEventName.TokenExchangeSuccess.getValue());
    }

    @Override
    public void logTokenExchangeError() {
        client.addEvent(AnalyticsEventName.TokenExchangeError.getValue());
    }

    @Override
    public void logTokenRefresh(boolean success, Throwable error) {
        // Stays null when there is no error, so such a refresh is passed with a null map rather
        // than an empty one. The event name depends only on success.
        HashMap<String, Object> data = null;
        if (error != null) {
            data = new HashMap<>();
            data.put("Error", error.toString());
        }
        client.addEventWithData(success ? "TokenRefreshSuccess" : "TokenRefreshFailed", data);
    }

    @Override
    public void logOpenCardScreen() {
        client.addEvent(AnalyticsEventName.OpenCardScreen.getValue());
    }

    @Override
    public void logTailorMadeBannerClicked() {
        client.addEvent("TailorMadeBannerClicked");
    }

    @Override
    public void logManualAppReviewTriggered() {
        client.addEvent("ManualAppReviewTriggered");
    }

    @Override
    public void logAutomaticAppReviewTriggered() {
        client.addEvent("AutomaticAppReviewTriggered");
    }

    @Override
    public void logReceiptShareClicked() {
        client.addEvent(AnalyticsEventName.ReceiptShareClicked.getValue());
    }

    @Override
    public void logReceiptSendClicked() {
        client.addEvent(AnalyticsEventName.ReceiptSendClicked.getValue());
    }

    @Override
    public void logReceiptRemoveClicked() {
        client.addEvent(AnalyticsEventName.ReceiptRemoveClicked.getValue());
    }

    @Override
    public void logReceiptFavouriteClicked() {
        client.addEvent(AnalyticsEventName.ReceiptFavouriteClicked.getValue());
    }

    @Override
    public void logReceiptUnFavouriteClicked() {
        client.addEvent(AnalyticsEventName.ReceiptUnFavouriteClicked.getValue());
    }

    @Override
    public void logGiftCardAdded() {
        client.addEvent("GiftCardAdded");
    }

    @Override
    public void logSuperShopCardAssigned() {
        client.addEvent("SuperShopCardAssigned");
    }

    @Override
    public void logSuperShopCardUnassigned() {
        client.addEvent("SuperShopCardUnassigned");
    }

}

/*
 * Sends app events to Adobe Analytics through the Adobe Mobile SDK's MobileCore. It does this by
 * implementing the app's AnalyticsListener callbacks. initialize must run first: it configures the
 * SDK, registers its extensions and starts it. The static startLifecycle and pauseLifecycle are
 * driven by activity lifecycle, separately from the listener. Screen callbacks become tracked
 * states and other callbacks become tracked actions. Every event passes through buildContextData,
 * which adds device and sign-in fields to the event's own key/value data.
 */
package app.analytics3;

import android.app.Activity;
import android.app.Application;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.Signal;
import com.adobe.marketing.mobile.UserProfile;

import app.core.DeviceUtils;

import hu.spar.mobile.R;

import java.util.HashMap;

import plus.spar.si.ApplicationState;
import plus.spar.si.SparApplication;
import plus.spar.si.analytics.AnalyticsEventName;
import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.ui.splash.SplashActivity;

import app.analytics2.AnalyticsListener;

public class AdobeAnalyticsTracker implements AnalyticsListener {

    @Override
    public void initialize(Application application, boolean allowAnalytics) {
        // The SDK is given the application before configuration, extension registration and start,
        // in that order, because MobileCore needs it to run.
        MobileCore.setApplication(application);

        // set debug log level for the SDK
        MobileCore.setLogLevel(LoggingMode.DEBUG);

        // The Adobe app ID comes from a string resource, so the reporting target is chosen by
        // build resources rather than code.
        MobileCore.configureWithAppID(application.getString(R.string.adobe_app_id));

//      Register Analytics, UserProfile, Identity, Lifecycle and Signal
        try {
            // All five registrations share one try block, so an exception in any of them skips the
            // ones after it; the trace is printed and start still runs with what was registered.
            Analytics.registerExtension();
            UserProfile.registerExtension();
            Identity.registerExtension();
            Lifecycle.registerExtension();
            Signal.registerExtension();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null callback means nothing is notified when the SDK finishes starting.
        MobileCore.start(null);

    }

    /**
     * Stays silent unless the user allowed analytics in settings; the check is repeated on every
     * call, so a change in settings takes effect on the next activity start.
     */
    public static void startLifecycle(Activity activity) {
        if (!SettingsManager.isAllowAnalytics()) {
            return;
        }

        // SplashActivity is left out of both start and pause, so lifecycle start and pause calls
        // stay paired for the activities that are tracked.
        if (activity instanceof  SplashActivity) {
            return;
        }

        // The application is set on MobileCore again right before lifecycleStart, taken from the
        // SparApplication singleton, so the SDK holds it at that point.
        MobileCore.setApplication(SparApplication.getInstance());
        MobileCore.lifecycleStart(null);
    }

    /**
     * Copies the caller's map and adds the shared fields, so the map passed in is not changed.
     * Shared keys are put after the copy, so any caller entry with the same key is overwritten. A
     * null map would throw in the HashMap copy constructor; every caller in this class passes a
     * non-null map.
     */
    private HashMap<String, String> buildContextData(HashMap<String, String> contextData) {
        HashMap<String, String> newData = new HashMap<>(contextData);

        newData.put("Application version", DeviceUtils.getAppVersionName());
        // Joins manufacturer and model with one space, giving for example "Samsung SM-G991B".
        newData.put("Device", String.format("%s %s", Build.MANUFACTURER, Build.MODEL));
        newData.put("Device Type", DeviceUtils.getDeviceType());
        newData.put("Device OS", String.format("Android %s", Build.VERSION.RELEASE));

        // Sign-in state is read from DataManager on every event, so each event reflects the user
        // at the moment it is sent. A signed-in user with a SuperShop card is sent as "Logged In"
        // with type "SSH User"; a signed-in user without one is sent as "SPAR User"; a signed-out
        // user is sent as "Logged Out" with type "Guest User".
        if (DataManager.getInstance().isUserSignedIn()) {
            newData.put("spar.user.loginStatus", "Logged In");
            if (DataManager.getInstance().isUserWithSuperShopCard()) {
                newData.put("spar.user.type", "SSH User");
            } else {
                newData.put("spar.user.type", "SPAR User");
            }
        } else {
            newData.put("spar.user.loginStatus", "Logged Out");
            newData.put("spar.user.type", "Guest User");
        }

        return newData;
    }

    /**
     * This has the same settings and splash gates as startLifecycle, but only pauses; it does not
     * set the application again.
     */
    public static void pauseLifecycle(Activity activity) {
        if (!SettingsManager.isAllowAnalytics()) {
            return;
        }

        if (activity instanceof  SplashActivity) {
            return;
        }

        MobileCore.lifecyclePause();
    }

    /**
     * Changes in application state send nothing to Adobe.
     */
    @Override
    public void onAppStatusChanged(ApplicationState.State appState) {

    }

    @Override
    public void onUserLogin(boolean success) {
        // Only successful logins are tracked.
        if (success)
        {
            trackAction(AnalyticsEventName.UserLogin.getValue());
        }
    }

    @Override
    public void onUserLogout() {
        trackAction(AnalyticsEventName.UserLoggedOut.getValue());
    }

    /**
     * The result of a token refresh is not reported; only the token exchange outcomes below are.
     */
    @Override
    public void onTokenRefreshed(boolean success, Throwable error) {
    }

    @Override
    public void onTokenExchangeSuccess() {
        trackAction(AnalyticsEventName.TokenExchangeSuccess.getValue());
    }

    @Override
    public void onTokenExchangeError() {
        trackAction(AnalyticsEventName.TokenExchangeError.getValue());
    }

    @Override
    public void onTokenExchangeCdcError() {
        trackAction(AnalyticsEventName.TokenExchangeCdcError.getValue());
    }

    @Override
    public void onGiftCardAdded() {
        trackAction(AnalyticsEventName.GiftCardAdded.getValue());
    }

    @Override
    public void onBarCodeScanned() {
        trackAction(AnalyticsEventName.GiftCardBarcodeScanned.getValue());
    }

    @Override
    public void onGiftCardTermsOpened() {
        trackAction(AnalyticsEventName.GiftCardGeneralTermsOpened.getValue());
    }

    @Override
    public void onGiftCardDetailsOpened() {
        trackAction(AnalyticsEventName.GiftCardDetailsOpened.getValue());
    }

    @Override
    public void onGiftCardSwiped() {
        trackAction(AnalyticsEventName.GiftCardSwipped.getValue());
    }

    @Override
    public void onGiftCardDeleted() {
        trackAction(AnalyticsEventName.GiftCardDeleted.getValue());
    }

    /**
     * Handlers that take an identifier send it under the single key "Id", which is then merged
     * with the shared context fields.
     */
    @Override
    public void onNewsDetailsOpened(String newsId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", newsId);
        trackActionWithData(AnalyticsEventName.NewsDetailsOpened.getValue(), data);
    }

    @Override
    public void onCatalogBannerClicked(String id) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", id);
        trackActionWithData(AnalyticsEventName.CatalogBannerClicked.getValue(), data);

    }

    @Override
    public void onPrizeGameOpened(String prizeGameId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", prizeGameId);
        trackActionWithData(AnalyticsEventName.PrizeGameDetailsOpened.getValue(), data);
    }

    @Override
    public void onPrizeGameParticipated(String prizeGameId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", prizeGameId);
        trackActionWithData(AnalyticsEventName.PrizeGameParticipated.getValue(), data);
    }

    @Override
    public void onCmsCouponItemDetailsOpened(String couponId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", couponId);
        trackActionWithData(AnalyticsEventName.CmsCouponItemDetailsOpened.getValue(), data);
    }

    @Override
    public void onCmsContainerCouponUrlOpened(String couponId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", couponId);
        trackActionWithData(AnalyticsEventName.CmsContainerCouponUrlOpened.getValue(), data);
    }

    /**
     * Returns the constant false, whatever the settings or initialization state; callers that
     * check this flag see the tracker as disabled.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onCmsContainerCouponDeepLinkOpened(String couponId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", couponId);
        trackActionWithData(AnalyticsEventName.CmsContainerCouponDeepLinkOpened.getValue(), data);
    }

    @Override
    public void onReceiptShareClicked() {
        trackAction(AnalyticsEventName.ReceiptShareClicked.getValue());
    }

    @Override
    public void onReceiptSendClicked() {
        trackAction(AnalyticsEventName.ReceiptSendClicked.getValue());
    }

    @Override
    public void onReceiptFavouriteClicked() {
        trackAction(AnalyticsEventName.ReceiptFavouriteClicked.getValue());
    }

    @Override
    public void onReceiptUnFavouriteClicked() {
        trackAction(AnalyticsEventName.ReceiptUnFavouriteClicked.getValue());
    }

    @Override
    public void onReceiptRemoveClicked() {
        trackAction(AnalyticsEventName.ReceiptRemoveClicked.getValue());
    }

    /**
     * Screens go out as states rather than actions, named by the AnalyticsScreen value.
     */
    @Override
    public void onScreenOpened(AnalyticsScreen screen, String className) {
        trackStateWithData(screen.getValue());
    }

    @Override
    public void onFragmentScreenOpened(AnalyticsScreen screen, Fragment fragment) {
        trackStateWithData(screen.getValue());
    }


    @Override
    public void onCardScreenOpened() {
        trackAction(AnalyticsEventName.OpenCardScreen.getValue());
    }

    @Override
    public void onBannerClicked(String bannerId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", bannerId);
        trackActionWithData(AnalyticsEventName.BannerClicked.getValue(), data);
    }

    @Override
    public void onCouponActivated(String promoNumber) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", promoNumber);
        trackActionWithData(AnalyticsEventName.CouponActivated.getValue(), data);
    }

    @Override
    public void onCouponDeactivated(String promoNumber) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", promoNumber);
        trackActionWithData(AnalyticsEventName.CouponDeactivated.getValue(), data);
    }

    @Override
    public void onTailormadeBannerClicked() {
        trackAction(AnalyticsEventName.TailorMadeBannerClicked.getValue());
    }

    /**
     * Each state sends its own event name together with a matching ON/OFF data value. newState is
     * unboxed by the if, so passing null would throw a NullPointerException.
     */
    @Override
    public void onLoyaltyPromotionsFilterChanged(Boolean newState) {
        HashMap<String, String> data = new HashMap<>();
        if (newState){
            data.put("ShowOnlyLoyaltyPromotions", "ON");
            trackActionWithData(AnalyticsEventName.ShowOnlyLoyaltyPromotionsON.getValue(), data);
        }else{
            data.put("ShowOnlyLoyaltyPromotions", "OFF");
            trackActionWithData(AnalyticsEventName.ShowOnlyLoyaltyPromotionsOFF.getValue(), data);
        }
    }

    @Override
    public void onMy5ActivateClicked(String catalogId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", catalogId);
        trackActionWithData(AnalyticsEventName.My5ActivateClicked.getValue(), data);
    }

    @Override
    public void onMy5ConfirmActivationClicked(String catalogId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", catalogId);
        trackActionWithData(AnalyticsEventName.My5ConfirmActivationClicked.getValue(), data);
    }

    @Override
    public void onMy5StartClicked(String catalogId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", catalogId);
        trackActionWithData(AnalyticsEventName.My5StartClicked.getValue(), data);
    }

    @Override
    public void onMy5BannerClicked(String catalogId) {
        HashMap<String, String> data = new HashMap<>();
        data.put("Id", catalogId);
        trackActionWithData(AnalyticsEventName.My5BannerClicked.getValue(), data);
    }

    @Override
    public void onBuyOnlinePressed(String promoNumber) {

        HashMap<String, String> data = new HashMap<>();
        data.put("Id", promoNumber);
        trackActionWithData(AnalyticsEventName.BuyOnlinePressed.getValue(), data);
    }

    /**
     * The shopping-list item sources use literal action names here rather than AnalyticsEventName
     * values.
     */
    @Override
    public void onShoppingListItemAddedArticle() {
        trackAction("ShoppingListItemAdded.Article");
    }

    @Override
    public void onShoppingListItemAddedFreeText() {
        trackAction("ShoppingListItemAdded.FreeText");
    }

    @Override
    public void onShoppingListItemAddedCodeScan() {
        trackAction("ShoppingListItemAdded.CodeScan");
    }

    @Override
    public void onShoppingListItemAddedIPaper() {
        trackAction("ShoppingListItemAdded.iPaper");
    }

    @Override
    public void onShoppingListItemAddedELeaflet() {
        trackAction("ShoppingListItemAdded.eLeaflet");
    }

    @Override
    public void onShoppingListItemAddedCmsCoupon() {
        trackAction("ShoppingListItemAdded.CmsCoupon");
    }

    @Override
    public void onCouponShareIconClicked() {
        trackAction(AnalyticsEventName.CouponShareIconClicked.getValue());
    }

    @Override
    public void onShoppingListCreated() {
        trackAction(AnalyticsEventName.ShoppingListCreated.getValue());
    }

    @Override
    public void onShoppingListRemoved() {
        trackAction(AnalyticsEventName.ShoppingListRemoved.getValue());
    }

    @Override
    public void onShoppingListItemRemoved() {
        trackAction(AnalyticsEventName.ShoppingListItemRemoved.getValue());
    }

    @Override
    public void onSuperShopCardAssigned() {
        trackAction(AnalyticsEventName.SuperShopCardAssigned.getValue());
    }

    @Override
    public void onSuperShopCardUnassigned() {
        trackAction(AnalyticsEventName.SuperShopCardUnassigned.getValue());
    }

    /**
     * This works like the loyalty filter above, with the HideExpiredPromotions key and its own
     * pair of event names.
     */
    @Override
    public void onExpiredPromotionsFilterChanged(Boolean newState) {
        HashMap<String, String> data = new HashMap<>();
        if (newState){
            data.put("HideExpiredPromotions", "ON");
            trackActionWithData(AnalyticsEventName.HideExpiredPromotionsON.getValue(), data);
        }else{
            data.put("HideExpiredPromotions", "OFF");
            trackActionWithData(AnalyticsEventName.HideExpiredPromotionsOFF.getValue(), data);
        }
    }

    @Override
    public void onAutomaticAppReviewTriggered() {
        trackAction(AnalyticsEventName.AutomaticAppReviewTriggered.getValue());
    }

    @Override
    public void onManualAppReviewTriggered() {
        trackAction(AnalyticsEventName.ManualAppReviewTriggered.getValue());
    }

    /*====================================================================*/
    /*                             Helper                                 */
    /*====================================================================*/

    private void trackStateWithData(String name) {
        // The page name is added after the context data is built, so the state's name and
        // "spar.pageName" carry the same value.
        HashMap<String, String> data = buildContextData(new HashMap<>());
        data.put("spar.pageName", name);
        MobileCore.trackState(name, data);
    }

    private void trackAction(String name) {
        // Actions that have no data of their own still carry the device and sign-in context.
        MobileCore.trackAction(name, buildContextData(new HashMap<>()));
    }

    private void trackActionWithData(String name, HashMap<String, String> data) {
        // The caller's map is copied by buildContextData, so the handler's map is not changed by
        // the added fields.
        MobileCore.trackAction(name, buildContextData(data));
    }
}

/*
 * Forwards the same analytics callbacks to Firebase Analytics, logging each as an event whose
 * Bundle carries event-specific parameters plus device and app details, and keeps the crash
 * reporter's user id in step with the signed-in user. The constructor subscribes the tracker to
 * the default EventBus, so sign-in, sign-out and user-update events each re-read the signed-in
 * user. initialize has to run before any logging callback, because it is the only place that sets
 * the FirebaseAnalytics instance. Every logged Bundle passes through addCommonParameters on its
 * way to logEvent. Event names come from AnalyticsEventName, except for the screen view.
 */
package app.analytics2;

import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.core.CrashReporter;
import app.core.DeviceUtils;
import plus.spar.si.ApplicationState;
import plus.spar.si.analytics.AnalyticsEventName;
import plus.spar.si.analytics.AnalyticsScreen;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.event.SignInEvent;
import plus.spar.si.api.event.SignOutEvent;
import plus.spar.si.api.event.UserUpdatedEvent;

public class FirebaseAnalyticsTracker implements AnalyticsListener {

    /**
     * This field is set once in initialize from the Application, which is why it is not final.
     * Until then it is null, and any logEvent call made through it throws NullPointerException.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsTracker() {
        // Registering here makes the three @Subscribe methods below live from construction, before
        // initialize runs. EventBus rejects a class with no @Subscribe methods, so they must stay
        // for this call to succeed. The bus keeps a reference to this tracker from then on.
        EventBus.getDefault().register(this);
    }

    /**
     * Writes four keys into the bundle it is given and returns that same bundle, so callers can
     * build it and pass it on in one expression. The keys are written after the caller's own, so a
     * caller key with the same name would be overwritten; none of the shown callers use one. For a
     * manufacturer Maker, model X1 and release 13, it adds Device Maker X1 and Device_OS Android
     * 13.
     */
    private Bundle addCommonParameters(Bundle bundle) {
        bundle.putString("Application_version", DeviceUtils.getAppVersionName());
        bundle.putString("Device", String.format("%s %s", android.os.Build.MANUFACTURER, android.os.Build.MODEL));
        bundle.putString("Device_Type", DeviceUtils.getDeviceType());
        bundle.putString("Device_OS", String.format("Android %s", android.os.Build.VERSION.RELEASE));
        return bundle;
    }

    /**
     * Sends the id to CrashReporter, not to Firebase Analytics, and only when SettingsManager
     * allows analytics. Otherwise nothing is sent, not even an empty id. With no signed-in user,
     * the id sent is the empty string.
     */
    private void updateUserIdentifier() {
        if (SettingsManager.isAllowAnalytics()) {
            SparUser user = DataManager.getInstance().getSignedInUser();
            // The null check keeps getId from being called on a missing user. A user whose id is
            // null passes null on to setUserId.
            CrashReporter.INSTANCE.setUserId(user != null ? user.getId() : "");
        }
    }

    @Override
    public boolean isEnabled() {
        // Always false. Nothing in this class reads it, so the logging methods still log whenever
        // they are called after initialize.
        return false;
    }

    @Override
    public void initialize(Application application, boolean allowAnalytics) {
        // allowAnalytics is ignored. The current user id is pushed once here because a user already
        // signed in at start may produce no sign-in event.
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
        updateUserIdentifier();
    }

    /**
     * There is no work on background or foreground, because events go straight to logEvent and
     * there is no local queue here to flush or save.
     */
    @Override
    public void onAppStatusChanged(ApplicationState.State applicationState) {
    }

    /**
     * EventBus picks among the three onMessageEvent overloads by the class of the posted event,
     * and with the default thread mode each runs on the posting thread. All three do the same
     * thing: they re-read whatever user DataManager holds at that moment.
     */
    @Subscribe
    public void onMessageEvent(SignInEvent signInEvent) {
        updateUserIdentifier();
    }

    @Subscribe
    public void onMessageEvent(UserUpdatedEvent updatedEvent) {
        updateUserIdentifier();
    }

    @Subscribe
    public void onMessageEvent(SignOutEvent signOutEvent) {
        // Sign-out uses the same path, so the id sent follows whatever getSignedInUser returns
        // once the sign-out event is posted.
        updateUserIdentifier();
    }

    @Override
    public void onFragmentScreenOpened(AnalyticsScreen screenName, Fragment fragment) {
        // A null fragment throws NullPointerException before anything is logged.
        onScreenOpened(screenName, fragment.getClass().getSimpleName());
    }

    @Override
    public void onScreenOpened(AnalyticsScreen screenName, String className) {
        Bundle bundle = new Bundle();
        // The screen class and name use Firebase's own parameter keys rather than custom strings,
        // so Firebase reads them as screen view fields.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, className);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName.getValue());

        // The literal screen_view is the event name Firebase uses for screen views, and it is the
        // one name here not taken from AnalyticsEventName.
        firebaseAnalytics.logEvent("screen_view", addCommonParameters(bundle));
    }

    @Override
    public void onUserLogin(boolean success) {
        Bundle bundle = new Bundle();
        // The login outcome goes as the text Success or Failed, under one event name for both.
        bundle.putString("Login", success ? "Success" : "Failed");
        firebaseAnalytics.logEvent(AnalyticsEventName.UserLogin.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onUserLogout() {
        // With no event parameters, the logged bundle holds only the four common keys.
        firebaseAnalytics.logEvent(AnalyticsEventName.UserLoggedOut.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onShoppingListItemAddedArticle() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ShoppingListItemAdded_Article.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onShoppingListItemAddedIPaper() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ShoppingListItemAdded_iPaper.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onShoppingListItemAddedELeaflet() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ShoppingListItemAdded_eLeaflet.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onShoppingListItemAddedCmsCoupon() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ShoppingListItemAdded_CmsCoupon.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onShoppingListItemAddedFreeText() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ShoppingListItemAdded_FreeText.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onShoppingListItemAddedCodeScan() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ShoppingListItemAdded_CodeScan.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onShoppingListItemRemoved() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ShoppingListItemRemoved.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onShoppingListRemoved() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ShoppingListRemoved.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onShoppingListCreated() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ShoppingListCreated.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onMy5BannerClicked(String catalogId) {
        Bundle bundle = new Bundle();
        // Every single-id event uses the one key "Id". Only the event name tells whether the id is
        // a catalog, coupon, news, banner or prize game id, or a promo number.
        bundle.putString("Id", catalogId);
        firebaseAnalytics.logEvent(AnalyticsEventName.My5BannerClicked.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onMy5StartClicked(String catalogId) {
        Bundle bundle = new Bundle();
        // Each My5 event carries a catalog id under Id.
        bundle.putString("Id", catalogId);
        firebaseAnalytics.logEvent(AnalyticsEventName.My5StartClicked.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onMy5ActivateClicked(String catalogId) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", catalogId);
        firebaseAnalytics.logEvent(AnalyticsEventName.My5ActivateClicked.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onMy5ConfirmActivationClicked(String catalogId) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", catalogId);
        firebaseAnalytics.logEvent(AnalyticsEventName.My5ConfirmActivationClicked.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onPrizeGameParticipated(String prizeGameId) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", prizeGameId);
        firebaseAnalytics.logEvent(AnalyticsEventName.PrizeGameParticipated.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onNewsDetailsOpened(String newsId) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", newsId);
        firebaseAnalytics.logEvent(AnalyticsEventName.NewsDetailsOpened.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onCatalogBannerClicked(String bannerId) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", bannerId);
        // Both banner events log a banner id under Id, under the separate event names
        // CatalogBannerClicked and BannerClicked.
        firebaseAnalytics.logEvent(AnalyticsEventName.CatalogBannerClicked.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onCmsCouponItemDetailsOpened(String couponId) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", couponId);
        firebaseAnalytics.logEvent(AnalyticsEventName.CmsCouponItemDetailsOpened.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onCouponDeactivated(String promoNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", promoNumber);
        // Coupon events put a promo number, not a coupon id, under Id.
        firebaseAnalytics.logEvent(AnalyticsEventName.CouponDeactivated.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onCouponActivated(String promoNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", promoNumber);
        firebaseAnalytics.logEvent(AnalyticsEventName.CouponActivated.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onPrizeGameOpened(String prizeGameId) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", prizeGameId);
        // Logged as PrizeGameDetailsOpened, a different name from the method's.
        firebaseAnalytics.logEvent(AnalyticsEventName.PrizeGameDetailsOpened.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onBannerClicked(String bannerId) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", bannerId);
        firebaseAnalytics.logEvent(AnalyticsEventName.BannerClicked.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onCmsContainerCouponUrlOpened(String couponId) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", couponId);
        firebaseAnalytics.logEvent(AnalyticsEventName.CmsContainerCouponUrlOpened.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onCmsContainerCouponDeepLinkOpened(String couponId) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", couponId);
        firebaseAnalytics.logEvent(AnalyticsEventName.CmsContainerCouponDeepLinkOpened.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onExpiredPromotionsFilterChanged(Boolean checkedState) {
        Bundle bundle = new Bundle();
        // Unboxing a null checkedState throws NullPointerException here. The state appears both as
        // the ON or OFF parameter and in the choice between two enum constants; true logs
        // HideExpiredPromotionsON with HideExpiredPromotions=ON.
        bundle.putString("HideExpiredPromotions", checkedState ? "ON" : "OFF");
        if (checkedState) {
            firebaseAnalytics.logEvent(AnalyticsEventName.HideExpiredPromotionsON.getValue(), addCommonParameters(bundle));
        } else {
            firebaseAnalytics.logEvent(AnalyticsEventName.HideExpiredPromotionsOFF.getValue(), addCommonParameters(bundle));
        }
    }

    @Override
    public void onLoyaltyPromotionsFilterChanged(Boolean checkedState) {
        Bundle bundle = new Bundle();
        // This has the same shape as the expired-promotions filter above, keyed
        // ShowOnlyLoyaltyPromotions.
        bundle.putString("ShowOnlyLoyaltyPromotions", checkedState ? "ON" : "OFF");
        if (checkedState) {
            firebaseAnalytics.logEvent(AnalyticsEventName.ShowOnlyLoyaltyPromotionsON.getValue(), addCommonParameters(bundle));
        } else {
            firebaseAnalytics.logEvent(AnalyticsEventName.ShowOnlyLoyaltyPromotionsOFF.getValue(), addCommonParameters(bundle));
        }
    }

    @Override
    public void onBuyOnlinePressed(String promoNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("Id", promoNumber);
        firebaseAnalytics.logEvent(AnalyticsEventName.BuyOnlinePressed.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onCouponShareIconClicked() {
        firebaseAnalytics.logEvent(AnalyticsEventName.CouponShareIconClicked.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onBarCodeScanned() {
        // A barcode scan is logged as a gift card event, GiftCardBarcodeScanned.
        firebaseAnalytics.logEvent(AnalyticsEventName.GiftCardBarcodeScanned.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onGiftCardSwiped() {
        // The event name comes from the GiftCardSwipped constant as it is spelled there.
        firebaseAnalytics.logEvent(AnalyticsEventName.GiftCardSwipped.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onGiftCardTermsOpened() {
        firebaseAnalytics.logEvent(AnalyticsEventName.GiftCardGeneralTermsOpened.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onGiftCardDeleted() {
        firebaseAnalytics.logEvent(AnalyticsEventName.GiftCardDeleted.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onGiftCardDetailsOpened() {
        firebaseAnalytics.logEvent(AnalyticsEventName.GiftCardDetailsOpened.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onTokenExchangeCdcError() {
        // The three token exchange events carry no details of the exchange, only the common
        // parameters.
        firebaseAnalytics.logEvent(AnalyticsEventName.TokenExchangeCdcError.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onTokenExchangeSuccess() {
        firebaseAnalytics.logEvent(AnalyticsEventName.TokenExchangeSuccess.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onTokenExchangeError() {
        firebaseAnalytics.logEvent(AnalyticsEventName.TokenExchangeError.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onTokenRefreshed(boolean success, Throwable error) {
        // The bundle is always created, so a refresh without an error still logs the common
        // parameters. A failure with an error also adds the error's toString under Error.
        Bundle bundle = new Bundle();
        if (error != null) {
            bundle.putString("Error", error.toString());
        }
        // success alone picks between TokenRefreshSuccess and TokenRefreshFailed. A success with a
        // non-null error is still logged as a success, with Error set.
        firebaseAnalytics.logEvent(success ? AnalyticsEventName.TokenRefreshSuccess.getValue() : AnalyticsEventName.TokenRefreshFailed.getValue(), addCommonParameters(bundle));
    }

    @Override
    public void onCardScreenOpened() {
        firebaseAnalytics.logEvent(AnalyticsEventName.OpenCardScreen.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onTailormadeBannerClicked() {
        firebaseAnalytics.logEvent(AnalyticsEventName.TailorMadeBannerClicked.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onManualAppReviewTriggered() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ManualAppReviewTriggered.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onAutomaticAppReviewTriggered() {
        firebaseAnalytics.logEvent(AnalyticsEventName.AutomaticAppReviewTriggered.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onReceiptShareClicked() {
        // The five receipt events share one form: a name from the enum and only the common
        // parameters.
        firebaseAnalytics.logEvent(AnalyticsEventName.ReceiptShareClicked.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onReceiptSendClicked() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ReceiptSendClicked.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onReceiptRemoveClicked() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ReceiptRemoveClicked.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onReceiptFavouriteClicked() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ReceiptFavouriteClicked.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onReceiptUnFavouriteClicked() {
        firebaseAnalytics.logEvent(AnalyticsEventName.ReceiptUnFavouriteClicked.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onGiftCardAdded() {
        // The last three events, like the gift card events above, carry only the common
        // parameters.
        firebaseAnalytics.logEvent(AnalyticsEventName.GiftCardAdded.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onSuperShopCardAssigned() {
        firebaseAnalytics.logEvent(AnalyticsEventName.SuperShopCardAssigned.getValue(), addCommonParameters(new Bundle()));
    }

    @Override
    public void onSuperShopCardUnassigned() {
        firebaseAnalytics.logEvent(AnalyticsEventName.SuperShopCardUnassigned.getValue(), addCommonParameters(new Bundle()));
    }

}

package app.analytics2;

import android.app.Application;

import androidx.fragment.app.Fragment;

import plus.spar.si.ApplicationState;
import plus.spar.si.analytics.AnalyticsScreen;

/**
 * This is one analytics provider as seen by AnalyticsDispatcher. The dispatcher calls each event
 * method synchronously on the caller's thread, and only when isEnabled returns true or the
 * analytics setting allows it. A listener that throws stops delivery of that event to listeners
 * registered after it. Through the dispatcher, onFragmentScreenOpened and onScreenOpened never
 * receive a null screen, because its value is read first.
 */
public interface AnalyticsListener {
    // Whether this listener receives events even when analytics are not allowed in the settings.
    boolean isEnabled();

    // Description: An automatic app review was triggered.
    void onAutomaticAppReviewTriggered();

    // Description: User has opened a Coupon Deep Link.
    void onCmsContainerCouponDeepLinkOpened(String couponId);

    // Description: User has opened a prize game screen.
    void onPrizeGameOpened(String prizeGameId);

    // Description: User clicked coupon share icon.
    void onCouponShareIconClicked();

    // Description: User's token refresh completed.
    // Data: success, error
    void onTokenRefreshed(boolean success, Throwable error);

    // Description: Opened CMS Coupon item details.
    void onCmsCouponItemDetailsOpened(String couponId);

    // Description: reported a screen open
    // Data: screen
    void onFragmentScreenOpened(AnalyticsScreen screen, Fragment fragment);

    // Description: reported card screen opened
    void onCardScreenOpened();

    // Description: reported create Shopping List.
    void onShoppingListCreated();

    // Description: reported Shopping List item added - CMS Coupon.
    void onShoppingListItemAddedCmsCoupon();

    // Description: reported loyalty promotions filter changed.
    // Data: loyaltyPromotionsFiltered
    void onLoyaltyPromotionsFilterChanged(Boolean loyaltyPromotionsFiltered);

    // Description: application status is changed
    void onAppStatusChanged(ApplicationState.State state);

    // Description: A manual app review was triggered.
    void onManualAppReviewTriggered();

    // Description: User has opened the details for a gift card
    void onGiftCardDetailsOpened();

    // Description: User clicked on receipt favourite.
    void onReceiptFavouriteClicked();

    // Description: User has assigned the Super Shop Card
    void onSuperShopCardAssigned();

    // Description: User clicked on receipt unfavourite.
    void onReceiptUnFavouriteClicked();

    // Description: User pressed buy online
    void onBuyOnlinePressed(String promoNumber);

    // Description: User clicked on My5 confirm activation
    void onMy5ConfirmActivationClicked(String catalogId);

    // Description: User has added a gift card
    void onGiftCardAdded();

    // Description: User clicked on My5 start
    void onMy5StartClicked(String catalogId);

    // Description: User clicked on receipt remove.
    void onReceiptRemoveClicked();

    // Description: User has added an item via code scan.
    void onShoppingListItemAddedCodeScan();

    // Description: reported Shopping List removed.
    void onShoppingListRemoved();

    // Description: User has activated a coupon.
    void onCouponActivated(String promoNumber);

    // Description: Token exchange was completed successfully.
    void onTokenExchangeSuccess();

    // Description: User has removed an item from a Shopping List.
    void onShoppingListItemRemoved();

    // Description: User has deleted a gift card
    void onGiftCardDeleted();

    // Description: User clicked on a catalog banner.
    void onCatalogBannerClicked(String bannerId);

    // Description: User has added an article.
    void onShoppingListItemAddedArticle();

    // Description: CMS container coupon URL was opened.
    void onCmsContainerCouponUrlOpened(String couponId);

    // Description: User has swiped a gift card
    void onGiftCardSwiped();

    // Description: reported expired promotions filter changed.
    // Data: expirationDatePromotionsFiltered
    void onExpiredPromotionsFilterChanged(Boolean expirationDatePromotionsFiltered);

    // Description: User has unassigned the Super Shop Card
    void onSuperShopCardUnassigned();

    // Description: User has deactivated a coupon.
    void onCouponDeactivated(String promoNumber);

    // Description: User has added eLeaflet item.
    void onShoppingListItemAddedELeaflet();

    // Description: reported user logout.
    void onUserLogout();

    // Description: User has participated in a prize game.
    void onPrizeGameParticipated(String prizeGameId);

    // Description: User has scanned a bar code.
    void onBarCodeScanned();

    // Description: User has clicked to share the receipt.
    void onReceiptShareClicked();

    // Description: User clicked on a my5 banner.
    void onMy5BannerClicked(String catalogId);

    /**
     * The dispatcher calls this only with allowAnalytics true, and without checking isEnabled or
     * the analytics setting. If the dispatcher was initialized with false, event methods can still
     * arrive although this was never called, so implementations must handle events before
     * initialization.
     */
    void initialize(Application baseApp, boolean allowAnalytics);

    // Description: User has added a free text item.
    void onShoppingListItemAddedFreeText();

    // Description: User has added iPaper item.
    void onShoppingListItemAddedIPaper();

    // Description: Token exchange failed with a CDC error.
    void onTokenExchangeCdcError();

    // Description: reported a screen open
    // Data: screen
    void onScreenOpened(AnalyticsScreen screen, String className);

    // Description: User clicked on a tailormade banner.
    void onTailormadeBannerClicked();

    // Description: User clicked on My5 activate
    void onMy5ActivateClicked(String catalogId);

    // Description: User login finished.
    // Data: success
    void onUserLogin(boolean success);

    // Description: User has opened the terms for a gift card
    void onGiftCardTermsOpened();

    // Description: User clicked on receipt send.
    void onReceiptSendClicked();

    // Description: reported news details opened
    void onNewsDetailsOpened(String newsId);

    // Description: User clicked on a banner
    void onBannerClicked(String bannerId);

    // Description: Token exchange failed
    void onTokenExchangeError();

}

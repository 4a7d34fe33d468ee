/*
 * Lists the analytics event types the app can report, each carrying the exact string sent as the
 * event name. Callers read that string through getValue; for every constant here it is spelled the
 * same as the constant itself, including GiftCardSwipped.
 */
package plus.spar.si.analytics;

public enum AnalyticsEventName {
    /**
     * Each argument is the reported name, so renaming a constant leaves the reported string
     * unchanged unless the argument is edited too.
     */
    AppStarted("AppStarted"),
    UserLogin("UserLogin"),
    UserUpdatedProfile("UserUpdatedProfile"),
    UserLoggedOut("UserLoggedOut"),
    TokenRefreshSuccess("TokenRefreshSuccess"),
    TokenRefreshFailed("TokenRefreshFailed"),
    /**
     * The ShoppingListItemAdded variants are separate event names, and the suffix after the
     * underscore is part of the reported string, so each source is reported under its own name
     * rather than as a parameter.
     */
    ShoppingListItemAdded_eLeaflet("ShoppingListItemAdded_eLeaflet"),
    ShoppingListItemAdded_CodeScan("ShoppingListItemAdded_CodeScan"),
    ShoppingListItemAdded_Article("ShoppingListItemAdded_Article"),
    ShoppingListItemAdded_FreeText("ShoppingListItemAdded_FreeText"),
    ShoppingListItemAdded_iPaper("ShoppingListItemAdded_iPaper"),
    ShoppingListItemAdded_CmsCoupon("ShoppingListItemAdded_CmsCoupon"),
    ShoppingListItemRemoved("ShoppingListItemRemoved"),
    ShoppingListRemoved("ShoppingListRemoved"),
    CouponShareIconClicked("CouponShareIconClicked"),
    PushNotificationOpened("PushNotificationOpened"),
    ShoppingListCreated("ShoppingListCreated"),
    GiftCardAdded("GiftCardAdded"),
    GiftCardBarcodeScanned("GiftCardBarcodeScanned"),
    GiftCardDeleted("GiftCardDeleted"),
    GiftCardSwipped("GiftCardSwipped"),
    GiftCardDetailsOpened("GiftCardDetailsOpened"),
    GiftCardGeneralTermsOpened("GiftCardGeneralTermsOpened"),
    HideExpiredPromotionsON("HideExpiredPromotionsON"),
    HideExpiredPromotionsOFF("HideExpiredPromotionsOFF"),
    ShowOnlyLoyaltyPromotionsON("ShowOnlyLoyaltyPromotionsON"),
    ShowOnlyLoyaltyPromotionsOFF("ShowOnlyLoyaltyPromotionsOFF"),
    TailorMadeBannerClicked("TailorMadeBannerClicked"),
    AutomaticAppReviewTriggered("AutomaticAppReviewTriggered"),
    ManualAppReviewTriggered("ManualAppReviewTriggered"),
    BuyOnlinePressed("BuyOnlinePressed"),
    NewsDetailsOpened("NewsDetailsOpened"),
    BannerClicked("BannerClicked"),
    PrizeGameDetailsOpened("PrizeGameDetailsOpened"),
    PrizeGameParticipated("PrizeGameParticipated"),
    CmsContainerCouponDetailsOpened("CmsContainerCouponDetailsOpened"),
    CmsContainerCouponDeepLinkOpened("CmsContainerCouponDeepLinkOpened"),
    CmsContainerCouponUrlOpened("CmsContainerCouponUrlOpened"),
    CmsCouponItemDetailsOpened("CmsCouponItemDetailsOpened"),
    CatalogBannerClicked("CatalogBannerClicked"),
    CouponActivated("CouponActivated"),
    CouponDeactivated("CouponDeactivated"),
    SuperShopCardAssigned("SuperShopCardAssigned"),
    SuperShopCardUnassigned("SuperShopCardUnassigned"),
    My5BannerClicked("My5BannerClicked"),
    My5StartClicked("My5StartClicked"),
    My5ActivateClicked("My5ActivateClicked"),
    My5ConfirmActivationClicked("My5ConfirmActivationClicked"),
    OpenCardScreen("OpenCardScreen"),
    TokenExchangeSuccess("TokenExchangeSuccess"),
    TokenExchangeError("TokenExchangeError"),
    TokenExchangeCdcError("TokenExchangeCdcError"),
    ReceiptFavouriteClicked("ReceiptFavouriteClicked"),
    ReceiptUnFavouriteClicked("ReceiptUnFavouriteClicked"),
    ReceiptSendClicked("ReceiptSendClicked"),
    ReceiptRemoveClicked("ReceiptRemoveClicked"),
    ReceiptShareClicked("ReceiptShareClicked");

    /**
     * Set once in the constructor and never changed, so each constant's reported name is fixed.
     */
    private final String value;

    AnalyticsEventName(String value) {
        this.value = value;
    }

    /**
     * Returns the stored string rather than name(); the two agree for all constants here, but only
     * the stored string is what the enum defines as the reported value.
     */
    public String getValue() {
        return value;
    }
}

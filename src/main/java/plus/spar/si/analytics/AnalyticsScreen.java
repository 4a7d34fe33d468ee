/*
 * Lists the screen names the app reports for analytics, grouped by feature area, each carrying the
 * exact string sent as the screen name. Most constants report a string equal to their own name,
 * but several onboarding and login entries and one catalog entry report a different string, so
 * callers must use getValue and not name() or toString().
 */
package plus.spar.si.analytics;

public enum AnalyticsScreen {
    // MAIN SCREENS
    Topical("Topical"),
    Receipts("Receipts"),
    More("More"),

    // NEWS
    NewsDetails("NewsDetails"),

    // PRIZE GAME
    PrizeGameDetails("PrizeGameDetails"),

    // FIND STORE
    StoreDetails("StoreDetails"),
    AllStores("AllStores"),

    // CATALOG
    CatalogDetails("CatalogDetails"),
    CatalogSelection("CatalogSelection"),
    CatalogReminder("CatalogReminder"),

    // PROMOTION
    PromotionItemDetails("PromotionItemDetails"),

    // HELPERS
    FullScreenImageView("FullScreenImageView"),
    FullScreenCode("FullScreenCode"),

    // TailorMadeOffers
    TailorMadeDetails("TailorMadeDetails"),
    TailorMadeCatalogSelection("TailorMadeCatalogSelection"),
    TailorMadePromotionItemDetails("TailorMadePromotionItemDetails"),

    // CmsPaper
    CmsContainerCouponDetails("CmsContainerCouponDetails"),
    CmsCouponItemDetails("CmsCouponItemDetails"),

    // My SPAR
    MySpar("MySpar"),

    // PROFILE
    MyProfile("MyProfile"),

    // PUSH NOTIFICATIONS
    ProfilePushNotifications("ProfilePushNotifications"),

    // ASK US
    AskUs("AskUs"),
    AskUsThread("AskUsThread"),

    // LANGUAGE SELECTION
    LanguageSelection("LanguageSelection"),

    // HELP
    ProfileHelp("ProfileHelp"),
    GeneralTerms("GeneralTerms"),
    CompanyDetails("CompanyDetails"),

    // ABOUT
    About("About"),
    AboutLicenseDetails("AboutLicenseDetails"),

    // USER PROFILE
    ProfileEdit("ProfileEdit"),
    ChangeEmail("ChangeEmail"),
    ChangePassword("ChangePassword"),
    ForgotPassword("ForgotPassword"),
    EmailConfirmation("EmailConfirmation"),
    ForgotPasswordConfirmation("ForgotPasswordConfirmation"),
    DeleteAccountConfirmation("DeleteAccountConfirmation"),
    ProfileAnalytics("ProfileAnalytics"),

    // SHOPPING LISTS
    ShoppingLists("ShoppingLists"),
    ShoppingListNew("ShoppingListNew"),
    ShoppingListProducts("ShoppingListProducts"),
    ShoppingListSearch("ShoppingListSearch"),
    ShoppingListSharePicker("ShoppingListSharePicker"),

    // SHARE LIST
    ShareFindFriends("ShareFindFriends"),
    ShareContactChooser("ShareContactChooser"),
    ShareSuccessfull("ShareSuccessfull"),
    ShoppingListGuestShare("ShoppingListGuestShare"),

    // SEARCH
    GeneralSearch("GeneralSearch"),

    // CAMERA SCAN
    ScanCode("ScanCode"),

    // PRODUCT DETAILS
    ProductDetails("ProductDetails"),

    // FTU
    OnboardingStepOne("AllowNotifications"),
    OnboardingStepTwo("AllowLocation"),
    OnboardingStepThree("OnboardingSuperShop"),
    OnboardingStepFour("AllowAnalytics"),
    OnboardingLogin("LoginRegisterSelection"),
    LoginActivation("LoginActivation"),
    LoginResend("LoginResend"),
    /**
     * Reports SparOAuth2WebView, without the Login prefix of the constant name.
     */
    LoginSparOAuth2WebView("SparOAuth2WebView"),
    RegisterInitialContract("RegisterInitialContract"),
    Register("Register"),
    SuperShopConnect("SuperShopConnect"),

    // IN APP WEB VIEW
    InAppWebView("InAppWebView"),
    NewContract("NewContract"),

    // OTBC
    FTUProductDeletion("FTUProductDeletion"),
    /**
     * Reports FTUCatalogAddToShoppingList, longer than the constant name FTUCatalog.
     */
    FTUCatalog("FTUCatalogAddToShoppingList"),
    FTUShoppingListScreenOne("FTUShoppingListScreenOne"),
    FTUShoppingListScreenTwo("FTUShoppingListScreenTwo"),
    FTULandingScreenOne("FTULandingScreenOne"),
    FTULandingScreenTwo("FTULandingScreenTwo"),
    WhatsNewDetails("WhatsNewDetails"),

    // ExposedContent
    ExposedContentDetails("ExposedContentDetails"),

    // GIFTCARD
    AddGiftCard("AddGiftCard"),
    CardScreen("CardScreen"),
    GiftCardDetails("GiftCardDetails"),

    // CATALOG
    CatalogFilters("CatalogFilters"),

    // My5
    My5Onboarding("My5Onboarding"),
    My5Guest("My5Guest"),
    My5Promotions("My5Promotions"),
    My5Activated("My5Activated"),
    LanneZa("LanneZa"),
    ResetSetPassword("ResetSetPassword"),

    // FIND STORE
    StoreAvailability("StoreAvailability"),

    //NFC
    NfcTutorial("NfcTutorial"),

    // TOKEN EXCHANGE
    TokenExchange("TokenExchange"),

    // RECEIPTS
    ReceiptDetails("ReceiptDetails"),
    ReceiptsFilter("ReceiptsFilter"),

    FAQ("FAQ"),

    AddOrRemoveSuperShop("AddOrRemoveSuperShop");

    /**
     * Holds the reported string; it is final, so a constant's screen name can't change at runtime.
     */
    private final String value;

    AnalyticsScreen(String value) {
        this.value = value;
    }

    /**
     * Returns the stored screen string; for OnboardingStepOne this is AllowNotifications, whereas
     * name() would give OnboardingStepOne.
     */
    public String getValue() {
        return value;
    }
}

/*
 * Forwards app analytics callbacks to the Emarsys SDK as custom events. Each override picks an
 * AnalyticsEventName value, sometimes builds a small string attribute map, and hands both to the
 * private trackEvent. trackEvent is the only place that calls Emarsys.trackCustomEvent. The class
 * keeps no state, so its methods can be called in any order and from any listener dispatch.
 * initialize does no setup and isEnabled never depends on consent, so this class neither
 * configures Emarsys nor filters events by allowAnalytics.
 */
package app.analytics

import android.app.Application
import androidx.fragment.app.Fragment
import com.emarsys.Emarsys
import app.analytics2.AnalyticsListener
import plus.spar.si.ApplicationState
import plus.spar.si.analytics.AnalyticsEventName
import plus.spar.si.analytics.AnalyticsScreen
import java.util.LinkedHashMap

class EmarsysAnalytics : AnalyticsListener {

    /**
     * Returns true unconditionally, so this listener reports itself enabled even when initialize
     * was called with allowAnalytics set to false.
     */
    override fun isEnabled(): Boolean = true

    /**
     * Both arguments are ignored and nothing is stored, so later event methods behave the same
     * whether or not this was called first.
     */
    override fun initialize(application: Application?, allowAnalytics: Boolean) {
        // Nothing to do
    }

    override fun onAutomaticAppReviewTriggered() {
        trackEvent(AnalyticsEventName.AutomaticAppReviewTriggered.value)
    }

    override fun onManualAppReviewTriggered() {
        trackEvent(AnalyticsEventName.ManualAppReviewTriggered.value)
    }

    /**
     * App state changes produce no Emarsys event.
     */
    override fun onAppStatusChanged(appStatus: ApplicationState.State?) {}

    /**
     * Delegates to the public trackShowOnlyLoyaltyPromotions, which turns the flag into one of two
     * event names instead of an attribute.
     */
    override fun onLoyaltyPromotionsFilterChanged(isOn: Boolean) {
        trackShowOnlyLoyaltyPromotions(isOn)
    }

    override fun onExpiredPromotionsFilterChanged(isOn: Boolean) {
        trackHideExpiredPromotions(isOn)
    }

    override fun onCardScreenOpened() {
        trackEvent(AnalyticsEventName.OpenCardScreen.value)
    }

    override fun onTailormadeBannerClicked() {
        trackEvent(AnalyticsEventName.TailorMadeBannerClicked.value)
    }

    override fun onCouponShareIconClicked() {
        trackEvent(AnalyticsEventName.CouponShareIconClicked.value)
    }

    override fun onShoppingListCreated() {
        trackEvent(AnalyticsEventName.ShoppingListCreated.value)
    }

    /**
     * Both outcomes share one event name and differ only in the "Login" attribute. For example, a
     * failed login sends UserLogin with {"Login" to "Failed"}.
     */
    override fun onUserLogin(success: Boolean) {
        val param = if (success) "Success" else "Failed"
        trackEvent(AnalyticsEventName.UserLogin.value, mapOf("Login" to param))
    }

    override fun onUserLogout() {
        trackEvent(AnalyticsEventName.UserLoggedOut.value)
    }

    override fun onTokenExchangeCdcError() {
        trackEvent(AnalyticsEventName.TokenExchangeCdcError.value)
    }

    override fun onTokenExchangeError() {
        trackEvent(AnalyticsEventName.TokenExchangeError.value)
    }

    override fun onTokenExchangeSuccess() {
        trackEvent(AnalyticsEventName.TokenExchangeSuccess.value)
    }

    /**
     * The success flag and the throwable are read independently. For example, success = false with
     * a null throwable sends TokenRefreshFailed with null attributes. success = true with a
     * non-null throwable sends TokenRefreshSuccess carrying an "Error" attribute made from the
     * throwable's toString().
     */
    override fun onTokenRefreshed(success: Boolean, throwable: Throwable?) {
        val refreshParams: Map<String, String>? = throwable?.let {
            mapOf("Error" to it.toString())
        }
        val analyticsEventName = if (success)
            AnalyticsEventName.TokenRefreshSuccess else
            AnalyticsEventName.TokenRefreshFailed
        trackEvent(analyticsEventName.value, refreshParams)
    }

    /**
     * The event name is built at runtime rather than taken from AnalyticsEventName. A screen whose
     * value is "x" yields "opened_x" with attributes screen_class then screen_name. LinkedHashMap
     * keeps that insertion order.
     */
    override fun onScreenOpened(screen: AnalyticsScreen, className: String) {
        val eventParams = LinkedHashMap<String, String>().apply {
            put("screen_class", className)
            put("screen_name", screen.value)
        }
        trackEvent("opened_${screen.value}", eventParams)
    }

    /**
     * Reports the runtime class's simple name, so the package is dropped. For an anonymous
     * fragment class, Java's getSimpleName returns an empty string as screen_class.
     */
    override fun onFragmentScreenOpened(screen: AnalyticsScreen, fragment: Fragment) {
        onScreenOpened(screen, fragment.javaClass.simpleName)
    }

    override fun onSuperShopCardUnassigned() {
        trackEvent(AnalyticsEventName.SuperShopCardUnassigned.value)
    }

    override fun onSuperShopCardAssigned() {
        trackEvent(AnalyticsEventName.SuperShopCardAssigned.value)
    }


    override fun onGiftCardAdded() {
        trackEvent(AnalyticsEventName.GiftCardAdded.value)
    }

    override fun onGiftCardDeleted() {
        trackEvent(AnalyticsEventName.GiftCardDeleted.value)
    }

    override fun onGiftCardSwiped() {
        trackEvent(AnalyticsEventName.GiftCardSwipped.value)
    }

    /**
     * Despite the generic method name, every barcode scan reported here is sent as the gift-card
     * barcode event.
     */
    override fun onBarCodeScanned() {
        trackEvent(AnalyticsEventName.GiftCardBarcodeScanned.value)
    }

    override fun onGiftCardTermsOpened() {
        trackEvent(AnalyticsEventName.GiftCardGeneralTermsOpened.value)
    }

    override fun onGiftCardDetailsOpened() {
        trackEvent(AnalyticsEventName.GiftCardDetailsOpened.value)
    }

    /**
     * The attribute key is "PromoNumber", and a null promo number is sent as an empty string.
     * Elsewhere, onCouponActivated and onCouponDeactivated send the promo number under "Id"
     * instead.
     */
    override fun onBuyOnlinePressed(promoNumber: String?) {
        val param: Map<String, String> = mapOf("PromoNumber" to (promoNumber ?: ""))
        trackEvent(AnalyticsEventName.BuyOnlinePressed.value, param)
    }

    /**
     * Each shopping-list item source has its own event name with no attributes, so the source can
     * be told apart only by the event name.
     */
    override fun onShoppingListItemAddedFreeText() {
        trackEvent(AnalyticsEventName.ShoppingListItemAdded_FreeText.value)
    }

    override fun onShoppingListItemAddedCodeScan() {
        trackEvent(AnalyticsEventName.ShoppingListItemAdded_CodeScan.value)
    }

    override fun onShoppingListItemAddedArticle() {
        trackEvent(AnalyticsEventName.ShoppingListItemAdded_Article.value)
    }

    override fun onShoppingListItemAddedCmsCoupon() {
        trackEvent(AnalyticsEventName.ShoppingListItemAdded_CmsCoupon.value)
    }

    override fun onShoppingListItemAddedELeaflet() {
        trackEvent(AnalyticsEventName.ShoppingListItemAdded_eLeaflet.value)
    }

    override fun onShoppingListItemAddedIPaper() {
        trackEvent(AnalyticsEventName.ShoppingListItemAdded_iPaper.value)
    }

    override fun onShoppingListRemoved() {
        trackEvent(AnalyticsEventName.ShoppingListRemoved.value)
    }

    override fun onShoppingListItemRemoved() {
        trackEvent(AnalyticsEventName.ShoppingListItemRemoved.value)
    }

    override fun onReceiptFavouriteClicked() {
        trackEvent(AnalyticsEventName.ReceiptFavouriteClicked.value)
    }

    override fun onReceiptUnFavouriteClicked() {
        trackEvent(AnalyticsEventName.ReceiptUnFavouriteClicked.value)
    }

    override fun onReceiptRemoveClicked() {
        trackEvent(AnalyticsEventName.ReceiptRemoveClicked.value)
    }

    override fun onReceiptShareClicked() {
        trackEvent(AnalyticsEventName.ReceiptShareClicked.value)
    }

    override fun onReceiptSendClicked() {
        trackEvent(AnalyticsEventName.ReceiptSendClicked.value)
    }

    override fun onBannerClicked(bannerId: String?) {
        // A null bannerId becomes "", so the "Id" attribute is always present. Events with and
        // without an id then share the same attribute set.
        val param: Map<String, String> = mapOf("Id" to (bannerId ?: ""))
        trackEvent(AnalyticsEventName.BannerClicked.value, param)
    }

    /**
     * Uses the same "Id" key as the banner event, so the id's meaning depends on the event name,
     * not the key.
     */
    override fun onNewsDetailsOpened(newsId: String?) {
        val param: Map<String, String> = mapOf("Id" to (newsId ?: ""))
        trackEvent(AnalyticsEventName.NewsDetailsOpened.value, param)
    }

    override fun onCatalogBannerClicked(id: String?) {
        val param: Map<String, String> = mapOf("Id" to (id ?: ""))
        trackEvent(AnalyticsEventName.CatalogBannerClicked.value, param)
    }

    /**
     * All My5 methods send the catalog id under "Id". Only the event name separates the start,
     * confirm, activate and banner steps.
     */
    override fun onMy5StartClicked(catalogId: String?) {
        val param: Map<String, String> = mapOf("Id" to (catalogId ?: ""))
        trackEvent(AnalyticsEventName.My5StartClicked.value, param)
    }

    override fun onMy5ConfirmActivationClicked(catalogId: String?) {
        val param: Map<String, String> = mapOf("Id" to (catalogId ?: ""))
        trackEvent(AnalyticsEventName.My5ConfirmActivationClicked.value, param)
    }

    override fun onMy5ActivateClicked(catalogId: String?) {
        val param: Map<String, String> = mapOf("Id" to (catalogId ?: ""))
        trackEvent(AnalyticsEventName.My5ActivateClicked.value, param)
    }

    override fun onMy5BannerClicked(catalogId: String?) {
        val param: Map<String, String> = mapOf("Id" to (catalogId ?: ""))
        trackEvent(AnalyticsEventName.My5BannerClicked.value, param)
    }

    override fun onCmsContainerCouponUrlOpened(couponId: String?) {
        val param: Map<String, String> = mapOf("Id" to (couponId ?: ""))
        trackEvent(AnalyticsEventName.CmsContainerCouponUrlOpened.value, param)
    }

    override fun onCmsCouponItemDetailsOpened(id: String?) {
        val param: Map<String, String> = mapOf("Id" to (id ?: ""))
        trackEvent(AnalyticsEventName.CmsCouponItemDetailsOpened.value, param)
    }

    /**
     * Activation and deactivation use separate event names with the same "Id" attribute, so a
     * toggle is recorded as two distinct events.
     */
    override fun onCouponActivated(promoNumber: String?) {
        val param: Map<String, String> = mapOf("Id" to (promoNumber ?: ""))
        trackEvent(AnalyticsEventName.CouponActivated.value, param)
    }

    override fun onCouponDeactivated(promoNumber: String?) {
        val param: Map<String, String> = mapOf("Id" to (promoNumber ?: ""))
        trackEvent(AnalyticsEventName.CouponDeactivated.value, param)
    }

    override fun onCmsContainerCouponDeepLinkOpened(couponId: String?) {
        val param: Map<String, String> = mapOf("Id" to (couponId ?: ""))
        trackEvent(AnalyticsEventName.CmsContainerCouponDeepLinkOpened.value, param)
    }

    /**
     * Sends PrizeGameDetailsOpened, whose name differs from the method name.
     */
    override fun onPrizeGameOpened(prizeGameId: String?) {
        val param: Map<String, String> = mapOf("Id" to (prizeGameId ?: ""))
        trackEvent(AnalyticsEventName.PrizeGameDetailsOpened.value, param)
    }

    override fun onPrizeGameParticipated(id: String?) {
        val param: Map<String, String> = mapOf("Id" to (id ?: ""))
        trackEvent(AnalyticsEventName.PrizeGameParticipated.value, param)
    }

    /**
     * Attributes default to null, so attribute-less events pass null to the SDK rather than an
     * empty map. Every event method in this class ends here.
     */
    private fun trackEvent(eventName: String, eventAttributes: Map<String, String>? = null) {
        Emarsys.trackCustomEvent(eventName, eventAttributes)
    }

    /**
     * Public and also reached through onExpiredPromotionsFilterChanged. hidden = true sends
     * HideExpiredPromotionsON and false sends HideExpiredPromotionsOFF, neither with attributes.
     */
    fun trackHideExpiredPromotions(hidden: Boolean) {
        val onOrOff = if (hidden)
            AnalyticsEventName.HideExpiredPromotionsON else
            AnalyticsEventName.HideExpiredPromotionsOFF
        trackEvent(onOrOff.value)
    }

    /**
     * Mirrors trackHideExpiredPromotions for the loyalty filter. shown = true sends
     * ShowOnlyLoyaltyPromotionsON, otherwise ShowOnlyLoyaltyPromotionsOFF.
     */
    fun trackShowOnlyLoyaltyPromotions(shown: Boolean) {
        val onOrOff = if (shown)
            AnalyticsEventName.ShowOnlyLoyaltyPromotionsON else
            AnalyticsEventName.ShowOnlyLoyaltyPromotionsOFF
        trackEvent(onOrOff.value)
    }

}

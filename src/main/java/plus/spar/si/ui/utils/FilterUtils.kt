/*
 * Stateless helpers that filter, merge, collect and sort API response data for the UI: shopping
 * lists, catalog categories and items, exposed promo content, inbox coupons, news, i-papers and
 * the ordered sections of the home and inbox screens. filterCatalogResponses builds on
 * filterCategories, and the category and item filters share the same showExpired and
 * showOnlyLoyalty flags. filterNonEmptyCategories and removeExpiredCoupons change the objects they
 * are given, so any caller holding those objects sees the new contents. validateSsFilter reads the
 * stored SS filter through SettingsManager and may clear it.
 */
package plus.spar.si.ui.utils

import app.core.CrashReporter
import app.core.FragmentNavigator
import plus.spar.si.AppLogger
import plus.spar.si.api.SettingsManager
import plus.spar.si.api.catalog.CatalogCategory
import plus.spar.si.api.catalog.CatalogItem
import plus.spar.si.api.catalog.CatalogItemType
import plus.spar.si.api.catalog.CatalogResponse
import plus.spar.si.api.catalog.MySparCardType
import plus.spar.si.api.landing.AktualnoResponse
import plus.spar.si.api.landing.GroupItemType
import plus.spar.si.api.landing.IPaper
import plus.spar.si.api.landing.OrderInterface
import plus.spar.si.api.landing.OrderedItem
import plus.spar.si.api.landing.RichNews
import plus.spar.si.api.myspar.CardInterface
import plus.spar.si.api.myspar.MySparInboxResponse
import plus.spar.si.api.myspar.MySparOrder
import plus.spar.si.api.promo.ExposedContent
import plus.spar.si.api.promo.ExposedContentResponse
import plus.spar.si.api.promo.ExposedContentStack
import plus.spar.si.api.shoppinglist.ShoppingList
import plus.spar.si.api.shoppinglist.SyncShoppingListResponse
import plus.spar.si.api.supershop.SSHistory
import plus.spar.si.ui.BaseFragment

object FilterUtils {

    @JvmStatic
    fun findShoppingListById(id: String?, offlineShoppingLists: List<ShoppingList>?): ShoppingList? {
        // A null list gives null. Ids are compared with ==, so a null id matches an entry whose id
        // is also null.
        offlineShoppingLists ?: return null
        return offlineShoppingLists.find { it.id == id }
    }

    @JvmStatic
    fun containsEndpointUrl(oldUrls: List<String>, endpointUrl: String?): Boolean {
        return endpointUrl in oldUrls
    }

    @JvmStatic
    fun areAllGroupsEmpty(items: List<OrderedItem>?): Boolean {
        // True for a null list, and also for an empty list, because all on an empty collection is
        // true.
        return items == null || items.all { it.items.isEmpty() }
    }

    private fun CatalogItem.isPromoOrInboxCoupon(): Boolean =
        couponSubtype.isActivableCoupon && (type == CatalogItemType.PromotionCoupon || type == CatalogItemType.InboxCoupon)

    // Removes activable promotion/inbox coupons in place and keeps only categories that still have items or banners
    @JvmStatic
    fun filterNonEmptyCategories(categories: List<CatalogCategory>): List<CatalogCategory> {
        return categories.filter {
            // removeAll changes each category's own item list before the emptiness check, so the
            // caller's categories lose these coupons even when the category is dropped from the
            // result.
            it.items.removeAll { item -> item.isPromoOrInboxCoupon() }

            it.items.isNotEmpty() || it.banners.topItems.isNotEmpty() || it.banners.bottomItems.isNotEmpty()
        }
    }

    // Drops content already present in the old response and orders the rest by display delay
    @JvmStatic
    fun mergeExposedContent(newResponse: ExposedContentResponse, oldResponse: ExposedContentResponse?, force: Boolean): ExposedContentResponse {
        // With force or no previous response, the new response is returned as is, without sorting.
        if (force || oldResponse == null) return newResponse
        val oldIds = oldResponse.exposedContent.map { it.id }
        // Example: old ids {a, b} and new [c(10s), a(0s), d(5s)] give [d, c].
        return ExposedContentResponse(newResponse.exposedContent.filterNot { it.id in oldIds }.sortedBy { it.showAfterSec })
    }

    @JvmStatic
    fun createToolbarUpdater(baseFragment: BaseFragment?, showUpIndicator: Boolean, toolbarUpdater: FragmentNavigator): Runnable {
        val runnable = Runnable { toolbarUpdater.showFragment(baseFragment, showUpIndicator, true) }
        // Nothing is posted when the fragment or its handler view is null. The runnable is still
        // returned, so the caller can run it or remove it later.
        baseFragment?.handlerView?.post(runnable)

        return runnable
    }

    @JvmStatic
    fun hasActivableCouponInList(shoppingListsCache: SyncShoppingListResponse, shoppingListId: String): Boolean {
        // An unknown list id, or a list with no promotion item whose coupon is activable, gives
        // false.
        return shoppingListsCache.shoppingLists.find { it.id == shoppingListId }?.items?.find { it.promotion != null && it.promotion.fullItem.couponSubtype.isActivableCoupon } != null
    }

    @JvmStatic
    fun filterCatalogResponses(
            catalogs: List<CatalogResponse>,
            showExpired: Boolean
    ): List<CatalogResponse> = if (showExpired) catalogs else catalogs.filter { filterCategories(it.categories, false, false).isNotEmpty() }

    private fun CatalogCategory.hasBanners() = !banners?.topItems.isNullOrEmpty() || !banners?.bottomItems.isNullOrEmpty()

    private fun CatalogCategory.hasSSItems() = items.any { item -> item.isSuperShopItem }

    /**
     * Banners count as active content even when the category has no SS items.
     */
    private fun CatalogCategory.hasActiveSSItems() = items.any { item -> item.isSuperShopItem && !item.isExpired } || hasBanners()

    /**
     * A category with no items, or with only expired items, and no banners counts as empty.
     */
    private fun CatalogCategory.isEmpty() = items.none { item -> !item.isExpired } && !hasBanners()

    @JvmStatic
    fun filterCategories(categories: List<CatalogCategory>, showExpired: Boolean, showOnlyLoyalty: Boolean): List<CatalogCategory> {
        return when {
            // The combined case has to be tested first, because the single-flag branches below
            // would otherwise match it.
            !showExpired && showOnlyLoyalty -> categories.filter { it.hasActiveSSItems() }
            !showExpired -> categories.filter { !it.isEmpty() }
            showOnlyLoyalty -> categories.filter { it.hasSSItems() || it.hasBanners() }
            else -> categories
        }
    }

    // Keeps the first entry per content id and skips the currently visible content
    @JvmStatic
    fun removeVisibleContent(newStack: ExposedContentStack, currentlyVisible: String): ExposedContentStack {
        // linkedMapOf keeps the insertion order of newStack. For duplicate ids the first entry
        // wins, because each put first scans the entries already kept.
        return ExposedContentStack(linkedMapOf<ExposedContent, Int>().apply {
            newStack.exposedContents.forEach { (exposedContent, i) ->
                if (none { it.key.id == exposedContent.id } && exposedContent.id != currentlyVisible) put(exposedContent, i)
            }
        })
    }

    @JvmStatic
    fun filterCategoryItems(category: CatalogCategory, showExpired: Boolean, showOnlyLoyalty: Boolean, canUseFilter: Boolean): List<CatalogItem> {
        return when {
            // When filtering is not allowed, both flags are ignored and every item is returned.
            !canUseFilter -> category.items
            !showExpired && showOnlyLoyalty -> category.items.filter { it.isSuperShopItem && !it.isExpired }
            !showExpired -> category.items.filter { !it.isExpired }
            showOnlyLoyalty -> category.items.filter { it.isSuperShopItem }
            else -> category.items
        }
    }

    @JvmStatic
    fun collectNonCmsCoupons(response: MySparInboxResponse): List<CatalogItem> {
        return mutableListOf<CatalogItem>().apply {
            // A null nonCmsCoupons gives an empty list. Otherwise the top-level coupons come
            // first, followed by each group's coupons in group order.
            response.nonCmsCoupons?.let { fragment ->
                addAll(fragment.coupons)
                fragment.couponGroups.forEach { item -> addAll(item.coupons) }
            }
        }
    }

    @JvmStatic
    fun collectNewsItems(response: AktualnoResponse?): List<RichNews> {
        val newsItems = mutableListOf<RichNews>()
        response ?: return newsItems

        response.news?.news?.let {
            if (it.isNotEmpty()) newsItems.addAll(it)
        }
        // Rich news from the news section come first, followed by News-type entries taken from all
        // item groups.
        response.itemGroups.flatMap { it.items }.filter { it.type == GroupItemType.News }.let {
            if (it.isNotEmpty()) newsItems.addAll(it)
        }

        return newsItems
    }

    /**
     * Returns the stored SS filter if it matches a partner in [entries]; otherwise clears the stored value and returns null.
     */
    @JvmStatic
    fun validateSsFilter(entries: List<SSHistory>): String? {
        val ssFilterToOpen = SettingsManager.getSSFilter()
        // A null or blank stored value returns null and leaves the setting unchanged.
        if (ssFilterToOpen.isNullOrBlank()) return null

        // The returned partner is equal to the stored value. With no match, the stored value is
        // cleared.
        return entries.firstOrNull { it.partner == ssFilterToOpen }?.partner ?: run {
            SettingsManager.setSSFilter(null)
            null
        }
    }

    @JvmStatic
    fun indexOfGiftCard(entries: List<CardInterface>): Int = entries.indexOfFirst { it.cardType == MySparCardType.GIFT_CARD }

    @JvmStatic
    fun collectIPapers(response: AktualnoResponse?): List<IPaper> {
        val iPapers = mutableListOf<IPaper>()
        response ?: return iPapers

        // A null iPapers list returns the empty list early.
        iPapers.addAll(response.iPapers ?: return iPapers)

        return iPapers
    }

    @JvmStatic
    fun removeExpiredCoupons(response: MySparInboxResponse): MySparInboxResponse {
        // The filtered lists are assigned back onto the response objects, so the same response is
        // changed in place and returned.
        response.nonCmsCoupons?.let { data ->
            data.c = data.coupons.filterNot { FormatUtils.rangeStatusFor(it.promoValidFrom, it.isExpired) == FormatUtils.DateRangeStatus.EXPIRED }

            // onEach keeps the same group objects and only replaces the coupon list inside each
            // one.
            data.cg = data.couponGroups.onEach {
                it.c = it.coupons.filterNot { coupon -> FormatUtils.rangeStatusFor(coupon.promoValidFrom, coupon.isExpired) == FormatUtils.DateRangeStatus.EXPIRED }
            }
        }

        // CMS coupons go through getDateRangeStatus, and a null isExpired is treated as not
        // expired.
        response.cmsOtherCoupons?.let { data ->
            data.coupons.forEach { couponSliderGroup ->
                couponSliderGroup.items = couponSliderGroup.coupons.filterNot { cmsCoupon ->
                    FormatUtils.getDateRangeStatus(cmsCoupon.validFrom, cmsCoupon.isExpired ?: false) == FormatUtils.DateRangeStatus.EXPIRED
                }
            }
            data.c = data.coupons.toMutableList()
        }
        return response
    }

    @JvmStatic
    fun collectSortedOrders(response: AktualnoResponse?): List<OrderInterface> {
        val data = mutableListOf<OrderInterface>()

        // Candidates are added in a fixed order: news, super shop coupon, prize game, each item
        // group, then shops order. Sorting is stable, so entries with equal homeOrder keep this
        // order.
        response?.let { response ->
            response.news?.let { data.add(it) }
            response.superShopCoupon?.let { data.add(it) }
            response.prizeGame?.let { data.add(it) }
            response.itemGroups?.let { data.addAll(it) }
            response.shopsOrder?.let { data.add(it) }
        }

        try {
            // Entries without a homeOrder are dropped. For example, homeOrders [3, null, 1] leave
            // [1, 3] after sorting.
            data.removeIf { it?.homeOrder == null }
            if (data.size > 1) data.sortBy { it?.homeOrder }
        } catch (ex: Exception) {
            // On failure the list is returned in whatever state it reached, after logging and
            // reporting the exception.
            AppLogger.logErrorWithException("FilterUtils - getOrderedTypesList AktualnoResponse - failed to order.", ex)
            CrashReporter.instance.recordException(ex)
        }
        return data
    }

    @JvmStatic
    fun collectInboxOrders(response: MySparInboxResponse): List<MySparOrder> {
        val data = mutableListOf<MySparOrder>()

        response.my5?.let { data.add(it) }
        response.nonCmsCoupons?.let {
            data.add(it)
            // Each coupon group is added as its own orderable entry, right after its container.
            it.couponGroups.forEach { item -> data.add(item) }
        }
        response.tailoredCatalogItems?.let { data.add(it) }
        response.superShopCoupon?.let { data.add(it) }
        response.cmsLinkCoupons?.let { data.add(it) }
        response.cmsOtherCoupons?.let { data.add(it) }

        try {
            // Entries with a null order are removed, and the rest are sorted ascending. Here a
            // failure is only logged, not sent to the crash reporter.
            data.removeIf { it?.order == null }
            if (data.size > 1) data.sortBy { it?.order }
        } catch (ex: Exception) {
            AppLogger.logErrorWithException("FilterUtils - getOrderedTypesList MySparInboxResponse - failed to order.", ex)
        }
        return data
    }
}

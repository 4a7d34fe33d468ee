package plus.spar.si.api.myspar

import plus.spar.si.api.catalog.CatalogItem
import plus.spar.si.api.landing.SuperShopSuperCoupon
import plus.spar.si.api.landing.TailormadeGreeting
import plus.spar.si.ui.utils.FilterUtils

/**
 * The personal inbox: each section may be missing, and each carries its own order.
 */
class MySparInboxResponse(
    val my5: My5Items? = null,
    val nonCmsCoupons: NonCmsCoupons? = null,
    val tailoredCatalogItems: TailormadeCatalogItems? = null,
    val superShopCoupon: SuperShopSuperCoupon? = null,
    val cmsLinkCoupons: CmsLinkCoupons? = null,
    val cmsOtherCoupons: CmsOtherCoupons? = null,
    val tailorMadeGreeting: TailormadeGreeting? = null
) {
    /**
     * The inbox coupons: the top-level ones first, then those of each group.
     */
    val coupons: List<CatalogItem>
        get() = FilterUtils.collectNonCmsCoupons(this)
}

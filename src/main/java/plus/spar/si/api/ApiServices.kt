/*
 * Shared string constants, each naming one service, so every caller uses the same literal value.
 */
package plus.spar.si.api

const val DASHBOARD_SERVICE = "Dashboard"

const val SHOPPING_LIST_SERVICE = "ShoppingList"

const val STATISTICS_SERVICE = "Statistic"

const val GENERAL_SEARCH_SERVICE = "GeneralSearch"

const val GIFT_CARD_SERVICE = "Giftcard"

const val PROFILE_SERVICE = "Profile"

const val RECEIPT_SERVICE = "Receipt"

const val CATALOG_SERVICE = "Catalog"

const val SEARCH_SERVICE = "Search"

const val FAQ = "Faq"

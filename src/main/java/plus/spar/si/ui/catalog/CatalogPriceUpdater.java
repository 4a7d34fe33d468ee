/*
 * Fills a set of price layouts from one catalog item, marking which layout matches the item's app
 * layout type. bindPriceLayouts branches first on the item type and then on the layout type. Each
 * bindLayout method calls update on every layout, passing true only for the PriceLargeLayout class
 * with the same number. Combinations with no match go to applyDefaultLayout, which passes false to
 * every layout.
 */
package plus.spar.si.ui.catalog;

import java.util.ArrayList;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.ui.controls.price.PriceLargeLayout1;
import plus.spar.si.ui.controls.price.PriceLargeLayout3;
import plus.spar.si.ui.controls.price.PriceLargeLayout5;
import plus.spar.si.ui.controls.price.PriceLargeLayout6;
import plus.spar.si.ui.controls.price.PriceLargeLayout7;
import plus.spar.si.ui.controls.price.PriceUpdater;

class CatalogPriceUpdater {
    public static void bindPriceLayouts(final ArrayList<PriceUpdater> layouts,
                final CatalogItem item, final boolean showPrices) {
        // This switch has no default, so an item type outside these three leaves every layout
        // unchanged.
        switch (item.getType()) {
            case Promotion:
                // Promotions match only Layout1 and Layout7. For example, a promotion with Layout5
                // falls to the default, so even a PriceLargeLayout5 in the list receives false.
                switch (item.getAppLayoutType()) {
                    case Layout1:
                        bindLayout1(layouts, item, showPrices);
                        break;
                    case Layout7:
                        bindLayout7(layouts, item, showPrices);
                        break;
                    default:
                        applyDefaultLayout(layouts, item);
                        break;
                }
                break;
            case PromotionCoupon:
                // Coupon promotions match four layout types, two more than plain promotions.
                switch (item.getAppLayoutType()) {
                    case Layout1:
                        bindLayout1(layouts, item, showPrices);
                        break;
                    case Layout7:
                        bindLayout7(layouts, item, showPrices);
                        break;
                    case Layout5:
                        bindLayout5(layouts, item, showPrices);
                        break;
                    case Layout6:
                        bindLayout6(layouts, item, showPrices);
                        break;
                    default:
                        applyDefaultLayout(layouts, item);
                        break;
                }
                break;
            case InboxCoupon:
                switch (item.getAppLayoutType()) {
                    // Layout3 and Layout8 share one binding, so for a Layout8 item the
                    // PriceLargeLayout3 instance is the one that receives true.
                    case Layout3:
                    case Layout8:
                        bindLayout3(layouts, item, showPrices);
                        break;
                    default:
                        applyDefaultLayout(layouts, item);
                        break;
                }
                break;
        }
    }

    /**
     * For layouts [PriceLargeLayout1, PriceLargeLayout7], the first gets true and the second
     * false, and both get showPrices unchanged. Layouts 3, 5, 6 and 7 below follow the same
     * pattern with their own class.
     */
    private static void bindLayout1(final ArrayList<PriceUpdater> layouts, final CatalogItem item,
                final boolean showPrices) {
        for (final PriceUpdater	layout : layouts) {
            layout.update(item, layout instanceof PriceLargeLayout1, showPrices);
        }
    }

    private static void bindLayout3(final ArrayList<PriceUpdater> layouts, final CatalogItem item,
                final boolean showPrices) {
        for (final PriceUpdater	layout : layouts) {
            layout.update(item, layout instanceof PriceLargeLayout3, showPrices);
        }
    }

    private static void bindLayout5(final ArrayList<PriceUpdater> layouts, final CatalogItem item,
                final boolean showPrices) {
        for (final PriceUpdater	layout : layouts) {
            layout.update(item, layout instanceof PriceLargeLayout5, showPrices);
        }
    }

    private static void bindLayout6(final ArrayList<PriceUpdater> layouts, final CatalogItem item,
                final boolean showPrices) {
        for (final PriceUpdater	layout : layouts) {
            layout.update(item, layout instanceof PriceLargeLayout6, showPrices);
        }
    }

    private static void bindLayout7(final ArrayList<PriceUpdater> layouts, final CatalogItem item,
                final boolean showPrices) {
        for (final PriceUpdater		layout : layouts) {
            layout.update(item, layout instanceof PriceLargeLayout7, showPrices);
        }
    }

    /**
     * The caller's showPrices is not a parameter here, so every layout gets true for it
     * regardless.
     */
    private static void applyDefaultLayout(final ArrayList<PriceUpdater> layouts,
                final CatalogItem item) {
        for (final PriceUpdater	layout : layouts) {
            layout.update(item, false, true);
        }
    }
}

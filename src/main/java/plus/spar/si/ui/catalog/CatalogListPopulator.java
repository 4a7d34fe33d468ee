/*
 * Builds catalog list rows from a list of catalog items and appends them to a grid adapter.
 * populate walks the items in order, may skip some by the filter flags, and asks createItem for a
 * row plus a flag per item. The flag decides whether the row goes in with the adapter's
 * one-argument add or with the two-argument add and a value of 1. PopulateArgs carries every
 * setting that populate forwards to the row constructors.
 */
package plus.spar.si.ui.catalog;

import android.util.Pair;

import app.catalog2.CatalogCouponListener;
import app.catalog2.CatalogCouponView;
import app.catalog2.PromotionActions;

import app.info.items.StateBundle;

import java.util.List;

import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.landing.PromoSetting;

import si.garratia.inuit.android.ui.recyclerview.GridRecyclerViewAdapter;
import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

public class CatalogListPopulator {
	public static <P extends PromotionActions & CatalogCouponListener
            & CatalogCouponView> void populate(final P navigator,
				final GridRecyclerViewAdapter adapter, final PopulateArgs args) {

		for (final CatalogItem item : args.items) {
            // Filtering applies only when filterEnabled is true. For example, with filterEnabled
            // true and showExpired false, an expired item is skipped. With filterEnabled false,
            // every item reaches createItem, whatever showExpired and onlySuperShop say.
            if (args.filterEnabled && ((!args.showExpired && item.isExpired())
                    || (args.onlySuperShop && !item.isSuperShopItem()))) {
                continue;
            }

            final Pair<RecyclerViewItem, Boolean> viewItem = createItem(navigator,
                    args.position, args.sectionId, args.favouriteMode, item, args.searchTerm,
                    args.promoSetting, args.showPrices, args.callbacks);

            // createItem returns null for any item type other than the three it handles, so such
            // items add no row.
            if (viewItem == null) {
                continue;
            }

            // The flag is true for both coupon row kinds and false for promotion rows, so only
            // promotions take the add call with the extra 1.
            if (viewItem.second) {
                adapter.add(viewItem.first);
            } else {
                adapter.add(viewItem.first, 1);
            }
		}
	}

	/**
	 * Picks the row class from the item type and pairs it with the flag populate reads. The
	 * position argument becomes the row's tab position.
	 */
	private static <P extends PromotionActions & CatalogCouponListener
            & CatalogCouponView> Pair<RecyclerViewItem, Boolean> createItem(
                final P navigator, final int position,
				final int sectionId, final boolean favouriteMode, final CatalogItem item,
				final String filterText, final PromoSetting promoSetting,
				final boolean showPrices, final StateBundle callbacks) {

		switch (item.getType()) {
            case Promotion:
                return new Pair<RecyclerViewItem, Boolean>(new CatalogPromotionItem(navigator,
                        position, sectionId, favouriteMode, item, filterText, promoSetting,
                        showPrices, callbacks), false);
            case PromotionCoupon:
                return new Pair<RecyclerViewItem, Boolean>(new CouponImageItem(navigator, position,
                        sectionId, item, filterText, callbacks,
                        CouponMarginType.CATALOG_TOP_MARGIN), true);
            case InboxCoupon:
                return new Pair<RecyclerViewItem, Boolean>(new CouponPlainItem(navigator, position,
                        item, filterText, CouponMarginType.CATALOG_TOP_MARGIN), true);
            default:
                return null;
        }
	}

	/**
	 * Immutable bundle of populate's inputs. The items list is kept as the given reference, so
	 * changes made to that list before populate runs are seen by it.
	 */
	public static class PopulateArgs {
		private final int position;
		private final int sectionId;
		private final boolean favouriteMode;
		private final List<CatalogItem> items;
		private final String searchTerm;
		private final PromoSetting promoSetting;
		private final boolean showPrices;
		private final StateBundle callbacks;
		private final boolean filterEnabled;
		private final boolean showExpired;
		private final boolean onlySuperShop;

		public PopulateArgs(final int position, final int sectionId, final boolean favouriteMode, final List<CatalogItem> items,
				    final String searchTerm, final PromoSetting promoSetting, final boolean showPrices,
				    final StateBundle callbacks, final boolean filterEnabled, final boolean showExpired,
                    final boolean onlySuperShop) {
			this.position = position;
			this.sectionId = sectionId;
			this.favouriteMode = favouriteMode;
			this.items = items;
			this.searchTerm = searchTerm;
			this.promoSetting = promoSetting;
			this.showPrices = showPrices;
			this.callbacks = callbacks;
			this.filterEnabled = filterEnabled;
			this.showExpired = showExpired;
			this.onlySuperShop = onlySuperShop;
		}
	}
}

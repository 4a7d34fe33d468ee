/*
 * Search presenter whose results come from a GeneralSearchDataLoader and whose result clicks open
 * a detail screen chosen by item type. createDataLoader supplies the loader under the id from
 * getLoaderId, and addToShoppingList routes the clicked item: articles go to the scanned-item
 * panel, promotions by their promotion type.
 */
package app.home.items;

import androidx.fragment.app.Fragment;

import hu.spar.mobile.R;

import app.search.BaseSearchPresenter;
import app.search.SearchView;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.BaseGetDataLoader;
import plus.spar.si.api.search.SearchResponse;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.ShoppingListItemType;
import plus.spar.si.ui.main.MainActivity;

public class ShoppingListSearchItem extends BaseSearchPresenter {

    public ShoppingListSearchItem(Fragment fragment, SearchView view) {
        super(fragment, view);
    }

    // Opens the details screen for the clicked search result
    @Override
    public void addToShoppingList(ShoppingListItem item) {
        // This title string is passed to every screen as the source label.
        String source = getFragment().getString(R.string.general_product_search_title);

        // Item types other than ARTICLE and PROMOTION open nothing.
        if (item.getType() == ShoppingListItemType.ARTICLE) {
            // The cast requires the fragment's host activity to be MainActivity; the same holds
            // for the other ScreenNavigator calls below.
            ScreenNavigator.openScannedItemPanel((MainActivity) getFragment().getActivity(), item, source);
        } else if (item.getType() == ShoppingListItemType.PROMOTION) {
            // Read before the switch, so every PROMOTION item needs a promotion with a full item
            // and a coupon subtype, even in the Promotion case that never uses the flag.
            boolean isActivable = item.getPromotion().getFullItem().getCouponSubtype().isActivableCoupon();

            switch (item.getPromotion().getType()) {
                case Promotion:
                    ScreenNavigator.openPromotionDetails((MainActivity) getFragment().getActivity(), item.getPromotion(), source);
                    break;
                // Activable coupons open the navigator's detail screen in MainActivity, others
                // open through ScreenOpener on the fragment; InboxCoupon follows the same rule.
                case PromotionCoupon:
                    if (isActivable) {
                        ScreenNavigator.openImageCouponDetails((MainActivity) getFragment().getActivity(), item.getPromotion(), source);
                    } else {
                        ScreenOpener.openCatalogImageCoupon(getFragment(), item.getPromotion(), source);
                    }
                    break;
                case InboxCoupon:
                    if (isActivable) {
                        ScreenNavigator.openPlainCouponDetails((MainActivity) getFragment().getActivity(), item.getPromotion(), source);
                    } else {
                        ScreenOpener.openPlainCouponDialog(getFragment(), item.getPromotion(), source);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected BaseGetDataLoader<String, SearchResponse> createDataLoader() {
        return new GeneralSearchDataLoader(this);
    }

    @Override
    protected int getLoaderId() {
        return R.id.general_product_search_dataloader;
    }
}

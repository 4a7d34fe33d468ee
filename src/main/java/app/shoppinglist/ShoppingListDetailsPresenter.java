/*
 * Drives the shopping-list details screen. It loads one list by id through a
 * ShoppingListDataLoader, keeps the latest loaded list, and passes the user's edits (bought flags,
 * order, names, quantities, deletion, reminders) to the sync manager under that id. It routes taps
 * on items, coupons and promotions to their detail screens and handles results from scanning and
 * child screens. A successfully scanned article is kept as a pending item, carried across state
 * restores, and opened on the next resume.
 */
package app.shoppinglist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.catalog2.CatalogCouponListener;
import app.catalog2.CatalogCouponView;
import app.mvp.ServerDataPresenter;

import hu.spar.mobile.R;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.catalog.CatalogImageCoupon;
import plus.spar.si.api.catalog.CatalogItem;
import plus.spar.si.api.catalog.CatalogPlainCoupon;
import plus.spar.si.api.catalog.CmsCoupon;
import plus.spar.si.api.catalog.CouponSubtype;
import plus.spar.si.api.myspar.activatable.ActivatableCouponsManager;
import plus.spar.si.api.reminders.ShoppingListReminder;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.barcodescanner.BarCodeArticleResult;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

public class ShoppingListDetailsPresenter extends ServerDataPresenter<ShoppingListView, String, ShoppingList> implements CatalogCouponListener, CatalogCouponView {
    /**
     * Fixed id of the list this screen shows; every edit call passes it.
     */
    private final String listId;
    /**
     * Latest loaded list; null before the first load finishes or when the response holds none,
     * which blocks the share-picker paths.
     */
    private ShoppingList shoppingList;
    private final String title;
    /**
     * Article from a complete scan, waiting to be opened; cleared once its screen has opened.
     */
    private ShoppingListItem pendingItem;

    public ShoppingListDetailsPresenter(Fragment fragment, ShoppingListView view, String listId) {
        super(fragment, view, listId);
        this.listId = listId;
        // Clears the list's changed mark as soon as a presenter is created for it.
        SyncShoppingListManager.getInstance().unmarkAsChanged(listId);

        // Read from the fragment arguments, which must be non-null here, and passed as the title
        // to every detail screen opened below.
        this.title = fragment.getArguments().getString("BaseFragment.title");
    }

    @Override
    protected boolean isEmpty(ShoppingList data) {
        // Never reports empty, so a list with no items is still shown as data.
        return false;
    }

    @Override
    protected DataLoaderWithCache<String, ShoppingList> createDataLoader(DataLoaderListener<ShoppingList, DataLoaderResult<ShoppingList>> dataLoaderListener) {
        return new ShoppingListDataLoader(dataLoaderListener);
    }

    @Override
    public void onDataLoaderFinished(int loaderId, DataLoaderResult<ShoppingList> data) {
        // Stored before calling the base handler, so anything the base triggers already sees the
        // new list; a null response marks the list as not the user's own.
        shoppingList = data.getResponse();
        getView().setMyList(shoppingList != null ? shoppingList.isMy() : false);
        super.onDataLoaderFinished(loaderId, data);
    }

    public void handleActivityResult(int requestCode, int resultCode) {
        // Request 2004 is the one used for the scanned-item error screen below; only result 103
        // for it shows the item-added notice.
        if (resultCode == 103 && requestCode == 2004) {
            getView().showItemAdded();
        }

        // Any result for request 2003, whatever its code, turns loading on; it stays on until
        // onBarcodeScanned or result 107 turns it off.
        if (requestCode == 2003) {
            this.getView().setLoading(true);
        }

    }

    public void onBarcodeScanned(BarCodeArticleResult result) {
        // A null result is shown as a network error; an error result, or an article missing its id
        // or title, opens the error screen under request 2004; only a complete article becomes the
        // pending item.
        if (result == null) {
            super.getView().showNetworkError(new Exception());
        } else if (result.isError() || TextUtils.isEmpty(result.getArticle().getId()) || TextUtils.isEmpty(result.getArticle().getTitle())) {
            ScreenOpener.openScannedItemError(this.getFragment(), 2004, result.isPreconditionFailed(), result.getTitle(), result.getMessage());
        } else {
            this.pendingItem = ShoppingListItem.createArticleItem(result.getArticle());
        }

        // Loading is turned off on every path, including failures.
        this.getView().setLoading(false);
    }

    public void handleChildResult(int resultCode) {
        // 107 only ends loading; 108 opens the share picker, and only when signed in and a list
        // has loaded.
        if (resultCode == 107) {
            this.getView().setLoading(false);
        } else if (resultCode == 108 && DataManager.getInstance().isUserSignedIn() && this.shoppingList != null) {
            ScreenNavigator.openShareListPicker((MainActivity) this.getFragment().getActivity(), this.shoppingList);
        }

    }

    public void openItemDetails(ShoppingListItem shoppingListItem) {
        // Like the other navigation methods, casts the fragment's activity to MainActivity, which
        // throws if it is another type.
        ScreenNavigator.openScannedItemToList((MainActivity) this.getFragment().getActivity(), shoppingListItem, this.title);
    }

    public void openCmsCoupon(CmsCoupon coupon) {
        ScreenNavigator.openCmsCouponDetails((MainActivity) this.getFragment().getActivity(), coupon, this.title, Boolean.FALSE);
    }

    public void openCatalogItem(CatalogItem catalogItem) {
        ScreenNavigator.openPromotionDetails((MainActivity) this.getFragment().getActivity(), catalogItem, this.title);
    }

    public void deleteItem(ShoppingListItem shoppingListItem) {
        // Like the setters below, sends the change to the sync manager under this screen's list id
        // and does not update the view itself.
        SyncShoppingListManager.getInstance().deleteShoppingListItem(this.listId, shoppingListItem);
    }

    public void openListOptions() {
        // Guests get the share-guest screen; signed-in users get the picker only once a list has
        // loaded, otherwise nothing opens.
        if (!DataManager.getInstance().isUserSignedIn()) {
            ScreenNavigator.openShareGuest((MainActivity) this.getFragment().getActivity(), this.title);
        } else if (this.shoppingList != null) {
            ScreenNavigator.openShareListPicker((MainActivity) this.getFragment().getActivity(), this.shoppingList);
        }

    }

    public void setAllItemsBought(boolean bought) {
        SyncShoppingListManager.getInstance().setShoppingListAllItemsBought(this.listId, bought);
    }

    public void setItemBought(ShoppingListItem item, boolean bought) {
        SyncShoppingListManager.getInstance().setShoppingListItemBought(this.listId, item, bought);
    }

    public void setItemIndex(ShoppingListItem item, double itemIndex) {
        SyncShoppingListManager.getInstance().setShoppingListItemIndex(this.listId, item, itemIndex);
    }

    public void setItemName(ShoppingListItem item, String name) {
        SyncShoppingListManager.getInstance().setShoppingListItemName(this.listId, item, name);
    }

    public void setItemQuantity(ShoppingListItem item, int quantity) {
        SyncShoppingListManager.getInstance().setShoppingListItemQuantity(this.listId, item, quantity);
    }

    public void setReminder(long reminderDateTime) {
        // Builds a reminder for this list at the given time; the view's reminder display is
        // refreshed right after both setting and deleting.
        ShoppingListReminder reminder = new ShoppingListReminder(reminderDateTime, this.listId);
        SyncShoppingListManager.getInstance().setReminder(reminder);
        this.getView().refreshReminder();
    }

    public void deleteReminder() {
        SyncShoppingListManager.getInstance().deleteReminder(this.listId);
        this.getView().refreshReminder();
    }

    @Override
    public void showCouponInactive(CouponSubtype couponType, String name, FormatUtils.DateRangeStatus status) {
    }

    @Override
    public void showCouponActive(CouponSubtype couponType, String name, FormatUtils.DateRangeStatus status) {
        // Ignores its arguments and always shows ActivatableCouponsManager's
        // showCantDeactivateOnSlDialog for this fragment.
        ActivatableCouponsManager.INSTANCE.showCantDeactivateOnSlDialog(getFragment());
    }

    @Override
    public void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        // Restores a pending item saved by onSaveInstanceState under the same key, so a scan
        // outlives recreation and still opens on resume.
        if (state != null) {
            this.pendingItem = state.getParcelable("ShoppingListDetailsPresenter.pendingOpenShoppingListItem");
        }
    }

    @Override
    public void onSuperShopConnectClicked() {
        ScreenOpener.openSuperShopConnect(this.getFragment());
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (this.pendingItem != null) {
            (new Handler()).post(new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = ShoppingListDetailsPresenter.this.getFragment();
                    if (fragment != null) {
                        Context context = fragment.getContext();
                        if (context != null && context instanceof MainActivity) {
                            ScreenNavigator.openScannedItemForList((MainActivity) context,
                                    ShoppingListDetailsPresenter.this.listId,
                                    ShoppingListDetailsPresenter.this.pendingItem,
                                    fragment.getString(R.string.shopping_list_scanned_item_actionbar_title));
                            ShoppingListDetailsPresenter.this.pendingItem = null;
                        }
                    }

                }
            });
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending item, possibly null, so onCreate can restore it.
        outState.putParcelable("ShoppingListDetailsPresenter.pendingOpenShoppingListItem", this.pendingItem);
    }

    @Override
    public void onPlainCouponSelected(CatalogPlainCoupon coupon, String source, long id) {
        // Activatable coupons open the full details screen and others open a dialog; the id
        // argument is not used.
        if (coupon.getFullItem().getCouponSubtype().isActivableCoupon()) {
            ScreenNavigator.openPlainCouponDetails((MainActivity) this.getFragment().getActivity(), coupon, source);
        } else {
            ScreenOpener.openPlainCouponDialog(this.getFragment(), coupon, source);
        }

    }

    @Override
    public void onCouponClicked(CatalogImageCoupon coupon, String source, long id) {
        // Same split as for plain coupons, here for image coupons.
        if (coupon.getFullItem().getCouponSubtype().isActivableCoupon()) {
            ScreenNavigator.openImageCouponDetails((MainActivity) this.getFragment().getActivity(), coupon, source);
        } else {
            ScreenOpener.openCatalogImageCoupon(this.getFragment(), coupon, source);
        }

    }
}

package plus.spar.si.ui.shoppinglist.landing;

import app.mvp.DataView;

import plus.spar.si.api.shoppinglist.SyncShoppingListResponse;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

interface ShoppingListLandingView extends DataView<SyncShoppingListResponse> {
    /**
     * Set from the pending changes after each rename or item update.
     */
    void setEmptyState(boolean value);

    void updateItem(RecyclerViewItem item);

    void refresh();

    void showItemStatusDialog(RecyclerViewItem item);

    /**
     * Called after showNetworkError when a share request fails.
     */
    void notifyListChanged();
}

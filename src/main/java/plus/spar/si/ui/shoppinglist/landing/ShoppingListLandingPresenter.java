package plus.spar.si.ui.shoppinglist.landing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.mvp.ServerDataPresenter;

import hu.spar.mobile.R;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.event.ShoppingListShareEvent;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.api.shoppinglist.SyncShoppingListResponse;
import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.OperationQueue;

import shoppinglist.ShoppingListChanges;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

/**
 * Presenter for the shopping list landing screen. Title and status edits collect in a
 * ShoppingListChanges until applyPendingChanges. Share answers go through an OperationQueue, and
 * its current operation is finished when the share loader reports back.
 */
class ShoppingListLandingPresenter extends ServerDataPresenter<ShoppingListLandingView, Void, SyncShoppingListResponse> {

    /**
     * One queued share answer: a list id and an accept flag. It is Parcelable so the queue can be
     * written into the instance state bundle.
     */
    private static class PendingShareRequest implements OperationQueue.Operation {
        String shoppingListId;
        boolean accept;

        /**
         * Used only for the reusable lookup probe in containsPendingShare.
         */
        PendingShareRequest() {
        }

        PendingShareRequest(String shoppingListId, boolean accept) {
            this.shoppingListId = shoppingListId;
            this.accept = accept;
        }

        protected PendingShareRequest(Parcel in) {
            shoppingListId = in.readString();
            accept = in.readByte() != 0;
        }

        @Override
        public boolean compare(OperationQueue.Operation operation) {
            // Matches on list id only, so two requests for the same list are equal whatever their
            // accept flag; a null id never matches. The cast throws if another operation type is
            // compared.
            return shoppingListId != null && shoppingListId.equals(((PendingShareRequest) operation).shoppingListId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(shoppingListId);
            // Written as id then a 1/0 byte, and the Parcel constructor must read them back in
            // that same order.
            dest.writeByte(accept ? (byte) 1 : (byte) 0);
        }

        public static final Parcelable.Creator<PendingShareRequest> CREATOR = new Parcelable.Creator<PendingShareRequest>() {
            @Override
            public PendingShareRequest createFromParcel(Parcel in) {
                return new PendingShareRequest(in);
            }

            @Override
            public PendingShareRequest[] newArray(int size) {
                return new PendingShareRequest[size];
            }
        };
    }

    /**
     * Bundle key for the id of the list whose contacts screen has not been opened yet.
     */
    private static final String PROPERTY_PENDING_ADD_FRIEND_SUBSCRIBE = "ShoppingListLandingPresenter.pendingAddFriendShoppingListId";

    /**
     * Set from the subscribers dialog result or from restored state, and cleared once the contacts
     * screen is opened on resume.
     */
    private ShoppingList pendingShoppingList;

    private ShareDataLoader shareLoader = new ShareDataLoader(new ShareResultListener(), true);

    private ShoppingListChanges selection = new ShoppingListChanges();

    private final OperationQueue<PendingShareRequest> pendingShares =
            new OperationQueue<>(new OperationQueue.OperationExecutor<PendingShareRequest>() {
                @Override
                public void execute(PendingShareRequest operation) {
                    // Each request sends exactly one list id with its accept flag.
                    shareLoader.load(new Pair<>(operation.shoppingListId, operation.accept), true);
                }
            });

    /**
     * Reused probe whose id is overwritten on every containsPendingShare call, so its value only
     * holds during that call.
     */
    private final PendingShareRequest pendingShareRequest = new PendingShareRequest();

    ShoppingListLandingPresenter(Fragment fragment, ShoppingListLandingView view) {
        super(fragment, view);
    }

    private void queueShare(ShoppingListItem item, ShoppingList shoppingList, boolean accept) {
        pendingShares.add(new PendingShareRequest(shoppingList.getId(), accept));
        // The status dialog is shown right away, before the server has answered.
        getView().showItemStatusDialog(item);
    }

    private void refreshEmptyState() {
        getView().setEmptyState(!selection.hasBlankName());
    }

    public void clearSelection() {
        selection.clear();
    }

    public void deleteShoppingList(ShoppingList shoppingList) {
        SyncShoppingListManager.getInstance().deleteShoppingList(shoppingList);
    }

    public String getListTitle(ShoppingList shoppingList) {
        return selection.getDisplayName(shoppingList);
    }

    public boolean isSelectionEmpty() {
        return selection.hasBlankName();
    }

    public boolean isDeletable(ShoppingList shoppingList) {
        return selection.isDeleted(shoppingList);
    }

    public boolean isShareable(ShoppingList shoppingList) {
        return selection.isUnsubscribed(shoppingList);
    }

    @Override
    protected boolean isEmpty(SyncShoppingListResponse syncShoppingListResponse) {
        // The response is never treated as empty
        return false;
    }

    public boolean containsPendingShare(ShoppingList shoppingList) {
        // The accept flag left over on the probe does not matter, because compare looks only at
        // the id.
        pendingShareRequest.shoppingListId = shoppingList.getId();
        return pendingShares.contains(pendingShareRequest);
    }

    public void onSubscribersDialogResult(int requestCode, int resultCode, Intent data) {
        // Handles only the subscribers dialog that openShareDialog opens with request code 2001,
        // and only for result code 109.
        if (requestCode == 2001 && resultCode == 109) {
            pendingShoppingList =
                    SyncShoppingListManager.getInstance().getShoppingList(data.getStringExtra("SubscribersDialog.shoppingListId"));
        }
    }

    public void onShoppingListCreated(int resultCode, Intent data) {
        if (resultCode == 106) {
            ShoppingList shoppingList = data.getParcelableExtra("ShoppingListCreateFragment.result");
            // Assumes the host activity is a MainActivity.
            ScreenNavigator.openShoppingListDetails((MainActivity) getFragment().getActivity(), shoppingList.getId(),
                    shoppingList.getName(), false);
        }
    }

    public void openNewListDialog() {
        ScreenNavigator.openShoppingListCreate((MainActivity) getFragment().getActivity());
    }

    public void openListInMain(ShoppingList shoppingList) {
        ScreenNavigator.openShoppingListDetails((MainActivity) getFragment().getActivity(), shoppingList.getId(),
                shoppingList.getName(), false);
    }

    public void openShareDialog(ShoppingList shoppingList) {
        ScreenOpener.openSubscribersDialog(getFragment(), shoppingList, 2001);
    }

    public void removeItem(ShoppingListItem item, ShoppingList shoppingList) {
        queueShare(item, shoppingList, false);
    }

    public void applyPendingChanges() {
        // Pushes every collected rename, delete and unsubscribe to the manager in one call, then
        // reloads the view.
        SyncShoppingListManager.getInstance().applyChanges(selection);
        getView().refresh();
    }

    public void renameList(ShoppingList shoppingList, String newName) {
        selection.rename(shoppingList, newName);
        refreshEmptyState();
    }

    public void updateItemAndRefresh(ShoppingListEditItem item) {
        ShoppingListLandingView view = getView();
        view.updateItem(item);
        refreshEmptyState();
    }

    public void updateItem(ShoppingListEditItem item) {
        ShoppingListLandingView view = getView();
        view.updateItem(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the id was saved, so the list is looked up again in the manager.
        if (savedInstanceState != null && savedInstanceState.containsKey(PROPERTY_PENDING_ADD_FRIEND_SUBSCRIBE)) {
            pendingShoppingList =
                    SyncShoppingListManager.getInstance().getShoppingList(savedInstanceState.getString(PROPERTY_PENDING_ADD_FRIEND_SUBSCRIBE));
        }
        // Both restore from the same bundle they write in onSaveInstanceState. It is null on
        // first creation.
        selection.restoreState(savedInstanceState);
        pendingShares.restoreState(savedInstanceState);
    }

    public void selectList(ShoppingList list) {
        // Records a delete of the list in the pending changes.
        selection.delete(list);
    }

    public void deselectList(ShoppingList list) {
        // Records an unsubscribe of the list in the pending changes.
        selection.unsubscribe(list);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (pendingShoppingList != null) {
            // Open the contacts screen on the next main loop pass
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ScreenNavigator.openShareContacts((MainActivity) getFragment().getActivity(), pendingShoppingList);
                    // Cleared inside the runnable, so if state is saved before it runs the id is
                    // still stored and the screen opens after restore.
                    pendingShoppingList = null;
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pendingShoppingList != null) {
            outState.putString(PROPERTY_PENDING_ADD_FRIEND_SUBSCRIBE, pendingShoppingList.getId());
        }
        selection.saveState(outState);
        pendingShares.saveState(outState);
    }

    @Override
    protected void registerLoaders() {
        super.registerLoaders();
        // Registered under the id that ShareResultListener checks before acting.
        registerLoader(R.id.shopping_list_accept_share_dataloader, shareLoader);
    }

    @Override
    protected DataLoaderWithCache<Void, SyncShoppingListResponse> createDataLoader(
            DataLoaderListener<SyncShoppingListResponse, DataLoaderResult<SyncShoppingListResponse>> resultListener
    ) {
        return new ShoppingListDataLoader(resultListener);
    }

    @Override
    public void onDataLoadingFinished() {
        // While share requests are still queued, the base loading-finished handling is held back.
        if (pendingShares.isEmpty()) {
            super.onDataLoadingFinished();
        }
    }

    public void queueSubscriberShare(ShoppingListItem item, ShoppingList shoppingList) {
        queueShare(item, shoppingList, true);
    }

    private class ShareResultListener implements DataLoaderListener<Void, DataLoaderResult<Void>> {

        @Override
        public void onDataLoaderPreload(int loaderId, Void result) {
            // We do not use preload events in this presenter
        }

        @Override
        public void onDataLoaderFinished(int loaderId, DataLoaderResult<Void> result) {
            if (loaderId == R.id.shopping_list_accept_share_dataloader) {
                // Torn down before finishCurrent, so the queue only moves on after the finished
                // load is destroyed.
                shareLoader.destroy();
                if (result.isError()) {
                    // Drop every queued request
                    pendingShares.clear();
                    pendingShares.finishCurrent();
                    ShoppingListLandingView view = getView();
                    view.hideLoading();
                    view.showNetworkError(result.getException());
                    view.notifyListChanged();
                } else {
                    forceRefresh();

                    pendingShares.finishCurrent();

                    EventBus.getDefault().post(new ShoppingListShareEvent());
                }
            }
        }
    }
}

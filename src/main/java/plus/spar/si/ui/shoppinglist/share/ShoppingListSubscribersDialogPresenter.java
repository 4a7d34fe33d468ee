/*
 * Presenter for a dialog listing the people a shopping list is shared with, where entries can be
 * removed. onCreate restores saved state, looks the list up by the id in the fragment arguments,
 * and reads the signed-in user. onViewCreated shows the owner and the subscribers, with the
 * signed-in user as an extra leading entry when they are not the owner. Removing another
 * subscriber drops the row at once and queues an unshare; the queue's executor starts an
 * UnshareLoader call, and each success removes that subscriber from the list's sharedWith and
 * posts a ShoppingListShareEvent. Removing yourself deletes the list locally instead.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.ViewUtils;
import app.mvp.DataLoaderPresenter;

import sharing.UnshareLoader;

import hu.spar.mobile.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.event.ShoppingListShareEvent;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListSubscriber;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.utils.OperationQueue;

import si.garratia.inuit.android.dataloader.DataLoaderListener;

class ShoppingListSubscribersDialogPresenter extends DataLoaderPresenter<ShoppingListSubscribersDialogView> implements DataLoaderListener<Void, DataLoaderResult<Void>> {

    private ShoppingList shoppingList;

    private SparUser signedInUser;

    /**
     * Leading entry built from the signed-in user; it stays null for the owner or once that
     * entry's unshare has succeeded.
     */
    private ShoppingListSubscriber newSubscriber;

    /**
     * Set when the leading entry's unshare succeeds and kept in the saved state, so the entry is
     * not rebuilt after recreation.
     */
    private boolean firstItemRemoved;

    private final UnshareLoader unshareDataLoader = new UnshareLoader(this, true);
    private final OperationQueue<ShoppingListSubscriber> unshareQueue = new OperationQueue<>(
            new OperationQueue.OperationExecutor<ShoppingListSubscriber>() {
                @Override
                public void execute(ShoppingListSubscriber shoppingListSubscriber) {
                    // Each queued subscriber becomes a loader input made of the list and that
                    // subscriber's id.
                    unshareDataLoader.load(new Pair<>(shoppingList, shoppingListSubscriber.getId()), true);
                }
            }
    );

    ShoppingListSubscribersDialogPresenter(Fragment fragment, ShoppingListSubscribersDialogView view) {
        super(fragment, view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            firstItemRemoved = savedInstanceState.getBoolean("SubscribersDialogPresenter.firstItemRemoved", false);
        }

        // Restored from the same bundle that onSaveInstanceState passes to saveState, alongside
        // firstItemRemoved.
        unshareQueue.restoreState(savedInstanceState);

        String shoppingListId = getFragment().getArguments().getString("ShoppingListSubscribersDialog.shoppingListId");
        shoppingList = SyncShoppingListManager.getInstance().getShoppingList(shoppingListId);

        signedInUser = DataManager.getInstance().getSignedInUser();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("SubscribersDialogPresenter.firstItemRemoved", firstItemRemoved);

        unshareQueue.saveState(outState);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        ShoppingListSubscribersDialogView shoppingListSubscribersDialogView = getView();

        if (shoppingList != null) {
            shoppingListSubscribersDialogView.setTitle(shoppingList.getName());

            shoppingListSubscribersDialogView.showProgress();

            ShoppingListSubscriber owner = shoppingList.getOwner();

            // The owner row is hidden when the owner is missing, has no id, or compares equal to
            // the signed-in user.
            if (owner == null || owner.getId() == null || owner.compare(signedInUser)) {
                shoppingListSubscribersDialogView.showOwner(null);
            } else {
                shoppingListSubscribersDialogView.showOwner(owner);
            }

            // The signed-in user is listed first unless they own the list or were already removed
            if (!firstItemRemoved) {
                // Only built when no user is signed in is false and the owner is absent or someone
                // else; skipped entirely once firstItemRemoved is set.
                if (signedInUser != null && (owner == null || !owner.compare(signedInUser))) {
                    newSubscriber = new ShoppingListSubscriber(signedInUser);
                }
            }

            shoppingListSubscribersDialogView.showSubscribers(
                    shoppingList.getPermissions(),
                    newSubscriber,
                    shoppingList.getSharedWith()
            );
        } else {
            // Without a list there is nothing to show, so the dialog is popped at once.
            ViewUtils.pressBack(getFragment(), getFragment().getActivity());
        }
    }

    @Override
    protected void registerLoaders() {
        registerLoader(R.id.shopping_list_unshare_dataloader, unshareDataLoader);
    }

    /**
     * Returns whether the subscriber is already in the unshare queue.
     */
    public boolean canUnshare(ShoppingListSubscriber subscriber) {
        return unshareQueue.contains(subscriber);
    }

    /**
     * Reports result code 109 with the list id to the activity when the list exists, then always
     * closes the view.
     */
    public void finishWithResult() {
        if (shoppingList != null) {
            Intent intent = new Intent();
            intent.putExtra("SubscribersDialog.shoppingListId", shoppingList.getId());

            getFragment().getActivity().setResult(109, intent);
        }

        getView().close();
    }

    public void unshareSubscriber(SubscribersDialogItem subscribersDialogItem, ShoppingListSubscriber shoppingListSubscriber) {
        // Reads signedInUser without a null check. Your own entry deletes the whole list locally
        // and closes, without queuing an unshare.
        if (signedInUser.getId().equals(shoppingListSubscriber.getId())) {
            SyncShoppingListManager.getInstance().deleteShoppingList(shoppingList);

            getView().close();
        } else {
            unshareQueue.add(shoppingListSubscriber);

            // The row disappears before the server confirms; it is not added back if the unshare
            // later fails.
            getView().removeItem(subscribersDialogItem);
        }
    }

    @Override
    public void onDataLoaderPreload(int loaderId, Void input) { }

    @Override
    public void onDataLoaderFinished(int loaderId, DataLoaderResult<Void> result) {
        if (loaderId == R.id.shopping_list_unshare_dataloader) {
            unshareDataLoader.destroy();

            // On error, clear drops all pending entries and finishCurrent ends the running one, so
            // no further unshares start.
            if (result.isError()) {
                unshareQueue.clear();
                unshareQueue.finishCurrent();

                ShoppingListSubscribersDialogView view = getView();
                view.hideLoading();
                view.showError();
                view.showNetworkError(result.getException());
            } else {
                // peek returns the subscriber whose unshare just finished. It must be read before
                // finishCurrent.
                removeSubscriber(unshareQueue.peek());
                unshareQueue.finishCurrent();

                EventBus.getDefault().post(new ShoppingListShareEvent());
            }
        }
    }

    private void removeSubscriber(ShoppingListSubscriber shoppingListSubscriber) {
        ArrayList<ShoppingListSubscriber> subscribers = shoppingList.getSharedWith();

        // The leading entry lives only in newSubscriber, not in sharedWith. Other subscribers are
        // searched from the end, and only the first match found is removed.
        if (newSubscriber != null && newSubscriber.compare(shoppingListSubscriber)) {
            firstItemRemoved = true;
            newSubscriber = null;
        } else {
            for (int i = subscribers.size() - 1; i >= 0; i--) {
                ShoppingListSubscriber subscriber = subscribers.get(i);

                if (shoppingListSubscriber.compare(subscriber)) {
                    subscribers.remove(i);

                    // Writes the list id back under the same key in the fragment arguments.
                    Bundle bundle = getFragment().getArguments();
                    bundle.remove("ShoppingListSubscribersDialog.shoppingListId");
                    bundle.putString("ShoppingListSubscribersDialog.shoppingListId", shoppingList.getId());
                    break;
                }
            }
        }

        // Closes once nothing is left; for example, sharedWith with one entry and no leading entry
        // becomes empty after one success and closes.
        if (subscribers.isEmpty() && newSubscriber == null) {
            getView().close();
        } else {
            getView().showSubscribers(
                    shoppingList.getPermissions(),
                    newSubscriber,
                    subscribers
            );
        }
    }

    @Override
    public void onDataLoadingFinished() {
        // The base handling is skipped while queued unshares remain.
        if (unshareQueue.isEmpty()) {
            super.onDataLoadingFinished();
        }
    }

}

/*
 * View contract driven by ShoppingListSubscribersDialogPresenter: it shows the title, progress,
 * owner and subscriber rows, removes single rows, reports errors and closes the dialog.
 */
package plus.spar.si.ui.shoppinglist.share;

import app.mvp.LoadingView;

import java.util.ArrayList;

import plus.spar.si.api.shoppinglist.ShoppingListPermissions;
import plus.spar.si.api.shoppinglist.ShoppingListSubscriber;

import si.garratia.inuit.android.ui.recyclerview.RecyclerViewItem;

interface ShoppingListSubscribersDialogView extends LoadingView {

    void showProgress();

    /**
     * newSubscriber may be null; when set, it is the signed-in user's leading entry.
     */
    void showSubscribers(ShoppingListPermissions shoppingListPermissions, ShoppingListSubscriber newSubscriber, ArrayList<ShoppingListSubscriber> sharedWith);

    /**
     * The presenter passes null to show no owner.
     */
    void showOwner(ShoppingListSubscriber owner);

    void close();

    void removeItem(RecyclerViewItem recyclerViewItem);

    void showError();

    void setTitle(String title);
}

/*
 * Presenter for sharing a whole shopping list as a prefilled e-mail or SMS, or by moving on to the
 * contacts share screen. restoreState looks the list up by id in SyncShoppingListManager. Both
 * send methods show an error dialog when the list has no items or when every item is bought, and
 * build the text with FormatUtils.shareListMessage only otherwise. appOpened is kept across
 * recreation through the saved bundle, and onResume pops the screen when an external app was
 * opened or when no list was found.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import share.ShareView;
import share.SharePresenter;

import plus.spar.si.ScreenNavigator;
import plus.spar.si.ScreenOpener;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;
import plus.spar.si.ui.dialog.Button;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.utils.FormatUtils;

class ShoppingListShareListPresenter implements SharePresenter {

    private final MainActivity activity;
    private final ShareView view;

    /**
     * Holds the last ScreenOpener send result and is saved under the same key that restoreState
     * reads.
     */
    private boolean appOpened;

    /**
     * Filled in restoreState; onResume treats null as the list being gone and leaves the screen.
     */
    private ShoppingList shoppingList;

    public ShoppingListShareListPresenter(MainActivity activity, ShareView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Stops at the first unbought item, so for [bought, unbought] it returns false after the
     * second item. An empty list gives true, which is why the send methods check for emptiness
     * first.
     */
    private boolean allItemsBought() {
        boolean allItemsBought = true;

        for (ShoppingListItem item : shoppingList.getItems()) {
            if (!item.isBought()) {
                allItemsBought = false;
                break;
            }
        }

        return allItemsBought;
    }

    @Override
    public void initView() {
        view.setTitle(activity.getString(R.string.shopping_list_share_list_title));
    }

    @Override
    public void sendEmail() {
        // The empty check comes first, so a list with no items gets the "empty" error and not the
        // "all bought" one.
        if (shoppingList.getItems().isEmpty()) {
            showError(
                    activity.getString(R.string.shopping_list_share_error_empty_title),
                    activity.getString(R.string.shopping_list_share_error_empty_message)
            );
        } else if (!allItemsBought()) {
            String subject = activity.getString(R.string.shopping_list_share_list_message_subject);

            // No recipient address is given; only the subject and the formatted list text are
            // prefilled.
            appOpened = ScreenOpener.sendEmail(activity, "", subject, FormatUtils.shareListMessage(activity, shoppingList));
        } else {
            showError(
                    activity.getString(R.string.shopping_list_share_error_all_bought_title),
                    activity.getString(R.string.shopping_list_share_error_all_bought_message)
            );
        }
    }

    @Override
    public void sendSms() {
        if (shoppingList.getItems().isEmpty()) {
            showError(
                    activity.getString(R.string.shopping_list_share_error_empty_title),
                    activity.getString(R.string.shopping_list_share_error_empty_message)
            );
        } else if (!allItemsBought()) {
            // As in sendEmail, the recipient is an empty string and only the message body is
            // prefilled.
            appOpened = ScreenOpener.sendSms(activity, "", FormatUtils.shareListMessage(activity, shoppingList));
        } else {
            showError(
                    activity.getString(R.string.shopping_list_share_error_all_bought_title),
                    activity.getString(R.string.shopping_list_share_error_all_bought_message)
            );
        }
    }

    @Override
    public void shareWithContacts() {
        // Hands the list itself to the contacts screen, with no check for empty or all-bought
        // items.
        ScreenNavigator.openShareContacts(activity, shoppingList);
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putBoolean("ShoppingListShareListPresenter.appOpened", appOpened);
    }

    @Override
    public void restoreState(Bundle extras, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            appOpened = savedInstanceState.getBoolean("ShoppingListShareListPresenter.appOpened");
        }

        String shoppingListId = extras.getString("ShoppingListShareList.shoppingListId");

        // The lookup result can be null, and onResume handles that case.
        shoppingList = SyncShoppingListManager.getInstance().getShoppingList(shoppingListId);
    }

    @Override
    public void onOptionSelected(int id) {
        switch (id) {
            // Option 104 goes back; any other id is ignored.
            case 104:
                activity.onBackPressed();
                break;
        }
    }

    @Override
    public void onResume() {
        // Leave the screen after returning from the opened app or when the list is gone
        if (appOpened || shoppingList == null) {
            // Deferred through the Handler so that the back press runs after onResume returns.
            new Handler().post(this::returnToShoppingList);
        }
    }

    private void returnToShoppingList() {
        ViewUtils.pressBack(view.asFragment(), activity);
    }

    private void showError(String title, String message) {
        // Shows a dialog with the error icon, the given title and message, and a single OK button
        // with id 1.
        ScreenOpener.showMessageDialog(
                activity,
                1001,
                R.drawable.ic_dialog_error,
                title,
                message,
                null,
                new Button(1, activity.getString(R.string.general_ok), null)
        );
    }

}

package plus.spar.si.ui.shoppinglist.landing;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hu.spar.mobile.R;

import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListShareStatus;
import plus.spar.si.ui.utils.FormatUtils;

import app.info.items.StateBundle;
import app.info.items.TextItem;

import si.garratia.inuit.android.ui.recyclerview.HolderCreator;

/**
 * Editable title row for edit mode. Renames go into the presenter's pending changes, not straight
 * to the manager.
 */
@HolderCreator(holder = ShoppingListEditItemHolder.class, layout = R.layout.item_shopping_list_edit)
class ShoppingListEditItem extends TextItem implements ShoppingListLandingFragment.ShoppingListRecyclerItem {

    private final ShoppingList shoppingList;
    private final ShoppingListLandingPresenter presenter;

    /**
     * Installed as the delete button listener at bind time.
     */
    private View.OnClickListener renameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.updateItemAndRefresh(ShoppingListEditItem.this);
        }
    };

    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Lists not yet accepted by the subscriber also refresh the empty state; all others
            // only update the row.
            if (shoppingList.getShareStatus() == ShoppingListShareStatus.SHARED_SUBSCRIBER_NOT_ACCEPTED) {
                presenter.updateItemAndRefresh(ShoppingListEditItem.this);
            } else  {
                presenter.updateItem(ShoppingListEditItem.this);
            }
        }
    };

    ShoppingListEditItem(ShoppingListLandingPresenter presenter, ShoppingList shoppingList, StateBundle state) {
        super(state);
        this.presenter = presenter;
        this.shoppingList = shoppingList;
    }

    @Override
    public ShoppingList getShoppingList() {
        return shoppingList;
    }

    @Override
    public SwipeMode getSwipeMode() {
        return SwipeMode.DISABLED;
    }

    @Override
    protected String getSavedValue() {
        // Read through the pending changes, so an unsaved rename survives rebinding.
        return presenter.getListTitle(shoppingList);
    }

    @Override
    protected String getItemKey() {
        // Keyed by list id so saved text state follows the list, not the row position.
        return shoppingList.getId();
    }

    @Override
    protected void saveValue(String value) {
        presenter.renameList(shoppingList, value);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShoppingListEditItemHolder editHolder = (ShoppingListEditItemHolder) holder;
        // The title is editable only for accepted lists whose permissions allow title edits.
        editHolder.setEditable(shoppingList.getShareStatus() != ShoppingListShareStatus.SHARED_SUBSCRIBER_NOT_ACCEPTED && shoppingList.getPermissions().canEditTitle());
        editHolder.setDescription(FormatUtils.shoppingListItemCount(holder.itemView.getContext(), shoppingList.getItems().size()));
        editHolder.setDeleteClickListener(renameClickListener);
        editHolder.setUnsubscribeClickListener(statusClickListener);

        ShoppingListShareStatus shareStatus = shoppingList.getShareStatus();
        // Once the list is marked unsubscribed the button always shows; otherwise it shows only
        // for owned or unshared lists.
        if (presenter.isShareable(shoppingList)) {
            editHolder.setDeleteVisible(true);
        } else {
            editHolder.setDeleteVisible(shareStatus == ShoppingListShareStatus.NOT_SHARED || shareStatus == ShoppingListShareStatus.SHARED_OWNER);

        }

        // Base TextItem binding runs last, after this row's own setup.
        super.onBindViewHolder(holder, position);
    }
}

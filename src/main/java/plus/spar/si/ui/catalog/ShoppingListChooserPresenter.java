/*
 * Backs a dialog for choosing a shopping list. loadShoppingLists shows the cached lists.
 * chooseList takes the item stored in the arguments, adds it to the chosen list and finishes the
 * activity with a result that carries the item's original id and type.
 */
package plus.spar.si.ui.catalog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.catalog2.ShoppingListView;

import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.SyncShoppingListManager;

class ShoppingListChooserPresenter {
	private final Activity activity;
	private final ShoppingListView view;
	private final Bundle arguments;

	public ShoppingListChooserPresenter(final Activity activity,
				final ShoppingListView view, final Bundle arguments) {
		this.activity = activity;
		this.view = view;
		this.arguments = arguments;
	}

	public void loadShoppingLists() {
		view.showData(SyncShoppingListManager.getInstance()
				.getShoppingListsCache(true).getShoppingLists());
	}

	public void chooseList(final ShoppingList list) {
        // There is no null check, so the arguments must contain this item.
        final ShoppingListItem item =
				arguments.getParcelable("ShoppingListChooserDialogFragment.item");

		// An activable coupon cannot go onto a shared list. In that case the activity finishes
		// with result code 1 and the item is not added.
		if ((item.getPromotion() != null)
                && (item.getPromotion().getFullItem().getCouponSubtype().isActivableCoupon())
                && !list.isNotShared()) {
            activity.setResult(1);
            activity.finish();
            return;
        }

		// When the item limit is reached, the dialog stays open and only the limit message is
		// shown.
		if (SyncShoppingListManager.getInstance().limitOfItemsReached(list)) {
			view.showItemLimitReached();
			return;
		}

		view.onItemAdded(item);
		SyncShoppingListManager.getInstance().addShoppingListItem(list.getId(),
                item, item.getOriginalId());

		final Intent data = new Intent();

		data.putExtra("ShoppingListChooserDialogFragment.resultId", item.getOriginalId());
		data.putExtra("ShoppingListChooserDialogFragment.resultType", item.getOriginalType());
		data.putExtra("ShoppingListChooserDialogFragment.resultCategoryTitle",
					arguments.getString("ShoppingListChooserDialogFragment.categoryTitle"));

        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
	}
}

/*
 * Hosts the scanned-item error fragment in a placeholder activity, taking the toolbar title from a
 * string resource and enabling the up button.
 */
package plus.spar.si.ui.shoppinglist.details;

import app.mvp.FragmentPlaceholderActivity;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment;

public class ShoppingListScannedItemErrorActivity extends FragmentPlaceholderActivity {

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.shopping_list_scanned_item_error_actionbar_title);
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected BaseFragment createFragment() {
        return new ShoppingListScannedItemErrorFragment();
    }

}

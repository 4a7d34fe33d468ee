/*
 * Hosts the shopping list chooser dialog by supplying a new ShoppingListChooserDialogFragment as
 * its content.
 */
package plus.spar.si.ui.catalog;

import dialog.NoOpFlagBase;

import plus.spar.si.ui.BaseFragment;

public class ShoppingListChooserDialogActivity extends NoOpFlagBase {

    @Override
    protected BaseFragment createFragment() {
        return new ShoppingListChooserDialogFragment();
    }
}

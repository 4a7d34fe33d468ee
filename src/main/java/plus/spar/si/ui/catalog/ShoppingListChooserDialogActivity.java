package plus.spar.si.ui.catalog;

import dialog.NoOpTransparentBodyActivity;

import plus.spar.si.ui.BaseFragment;

/**
 * Transparent host activity whose body is a new ShoppingListChooserDialogFragment on every
 * creation.
 */
public class ShoppingListChooserDialogActivity extends NoOpTransparentBodyActivity {

    @Override
    protected BaseFragment createFragment() {
        return new ShoppingListChooserDialogFragment();
    }
}

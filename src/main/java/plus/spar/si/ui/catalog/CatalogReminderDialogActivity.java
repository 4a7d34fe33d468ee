/*
 * Activity that supplies a new CatalogReminderDialogFragment as its content through the
 * createFragment hook of its base class.
 */
package plus.spar.si.ui.catalog;

import dialog.NoOpFlagBase;

import plus.spar.si.ui.BaseFragment;

/**
 * Hosts CatalogReminderDialogFragment.
 */
public class CatalogReminderDialogActivity extends NoOpFlagBase {
    @Override
    protected BaseFragment createFragment() {
        return new CatalogReminderDialogFragment();
    }
}

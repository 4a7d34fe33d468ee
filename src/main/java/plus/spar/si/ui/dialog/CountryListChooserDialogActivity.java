/*
 * Activity whose only screen is a new CountryListChooserDialogFragment, returned from
 * createFragment.
 */
package plus.spar.si.ui.dialog;

import dialog.NoOpFlagBase;

import plus.spar.si.ui.BaseFragment;

public class CountryListChooserDialogActivity extends NoOpFlagBase {

    @Override
    protected BaseFragment createFragment() {
        return new CountryListChooserDialogFragment();
    }
}

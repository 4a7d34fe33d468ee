/*
 * Activity whose only screen is a new GenderChooserDialogFragment, returned from createFragment.
 */
package plus.spar.si.ui.dialog;

import dialog.NoOpFlagBase;

import plus.spar.si.ui.BaseFragment;

public class GenderChooserDialogActivity extends NoOpFlagBase {

    @Override
    protected BaseFragment createFragment() {
        return new GenderChooserDialogFragment();
    }
}

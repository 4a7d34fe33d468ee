/*
 * Activity whose only screen is a new LottieMessageDialogFragment, returned from createFragment.
 */
package plus.spar.si.ui.dialog;

import dialog.NoOpFlagBase;

import plus.spar.si.ui.BaseFragment;

public class LottieMessageDialogActivity extends NoOpFlagBase {

    @Override
    protected BaseFragment createFragment() {
        return new LottieMessageDialogFragment();
    }
}

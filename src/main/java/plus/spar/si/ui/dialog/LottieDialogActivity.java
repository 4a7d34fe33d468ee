/*
 * Activity whose only screen is a new LottieDialogFragment, returned from createFragment.
 */
package plus.spar.si.ui.dialog;

import dialog.NoOpFlagBase;

import plus.spar.si.ui.BaseFragment;

public class LottieDialogActivity extends NoOpFlagBase {

    @Override
    protected BaseFragment createFragment() {
        return new LottieDialogFragment();
    }
}

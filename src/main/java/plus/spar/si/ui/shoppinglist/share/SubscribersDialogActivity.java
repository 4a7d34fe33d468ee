/*
 * Activity that hosts the subscribers dialog, supplying a new SubscribersDialogFragment as its
 * content.
 */
package plus.spar.si.ui.shoppinglist.share;

import dialog.NoOpFlagBase;

import plus.spar.si.ui.BaseFragment;

public class SubscribersDialogActivity extends NoOpFlagBase {
    @Override
    protected BaseFragment createFragment() {
        return new SubscribersDialogFragment();
    }
}

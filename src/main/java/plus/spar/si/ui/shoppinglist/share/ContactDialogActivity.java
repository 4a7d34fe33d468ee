/*
 * Hosts a ContactDialogFragment inside a NoOpFlagBase activity.
 */
package plus.spar.si.ui.shoppinglist.share;

import dialog.NoOpFlagBase;

import plus.spar.si.ui.BaseFragment;

public class ContactDialogActivity extends NoOpFlagBase {

    @Override
    protected BaseFragment createFragment() {
        return new ContactDialogFragment();
    }
}

/*
 * Dialog activity whose only role is handing the favourites activation dialog fragment to its base
 * class.
 */
package plus.spar.si.ui.myfavourites;

import dialog.NoOpFlagBase;

import plus.spar.si.ui.BaseFragment;

public class MyFavouritesActivateDialogActivity extends NoOpFlagBase {
    @Override
    protected BaseFragment createFragment() {
        return new MyFavouritesActivateDialogFragment();
    }
}

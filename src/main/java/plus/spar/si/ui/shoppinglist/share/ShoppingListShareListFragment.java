/*
 * The same share screen with all three options shown, driven by a ShoppingListShareListPresenter
 * created with the host activity cast to MainActivity.
 */
package plus.spar.si.ui.shoppinglist.share;

import share.SharePresenter;

import plus.spar.si.ui.main.MainActivity;

public class ShoppingListShareListFragment
        extends ShoppingListShareFragment<SharePresenter> {
    @Override
    protected SharePresenter createPresenter() {
        return new ShoppingListShareListPresenter((MainActivity) getActivity(), this);
    }
}

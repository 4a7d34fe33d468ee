/*
 * Hosts ShoppingListCreateFragment as the screen's content, with the home-as-up button enabled.
 */
package plus.spar.si.ui.shoppinglist.landing;

import app.mvp.FragmentPlaceholderActivity;

import plus.spar.si.ui.BaseFragment;

public class ShoppingListCreateActivity extends FragmentPlaceholderActivity {
    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected BaseFragment createFragment() {
        return new ShoppingListCreateFragment();
    }
}

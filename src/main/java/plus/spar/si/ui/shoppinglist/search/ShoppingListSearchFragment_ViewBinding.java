/*
 * Binds the search view of the shopping list search fragment when constructed and clears it on
 * unbind, with the base binding handling the inherited views.
 */
package plus.spar.si.ui.shoppinglist.search;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparSearchView;

public class ShoppingListSearchFragment_ViewBinding extends BaseFragment_ViewBinding {

    private ShoppingListSearchFragment target;

    @UiThread
    public ShoppingListSearchFragment_ViewBinding(ShoppingListSearchFragment target, View source) {
        super(target, source);
        this.target = target;

        // Throws at bind time if the layout has no search_view or it is not a SparSearchView.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SparSearchView.class);
    }

    @Override
    public void unbind() {
        ShoppingListSearchFragment target = this.target;
        // A second unbind throws, because the first call has already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.searchView = null;

        // The base unbind runs last, after this class's own field is cleared.
        super.unbind();
    }
}

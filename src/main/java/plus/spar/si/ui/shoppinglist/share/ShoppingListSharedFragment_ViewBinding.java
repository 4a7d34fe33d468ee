/*
 * Binds the shared-confirmation title view onto the fragment and clears it again in unbind.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparTextView;

public class ShoppingListSharedFragment_ViewBinding extends BaseFragment_ViewBinding {
    private ShoppingListSharedFragment target;

    @UiThread
    public ShoppingListSharedFragment_ViewBinding(ShoppingListSharedFragment target, View source) {
        super(target, source);

        this.target = target;

        // Fails if the view is missing or is not a SparTextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.shopping_list_shared_title,
                "field 'tvTitle'", SparTextView.class);
    }

    @Override
    public void unbind() {
        ShoppingListSharedFragment target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvTitle = null;

        super.unbind();
    }
}

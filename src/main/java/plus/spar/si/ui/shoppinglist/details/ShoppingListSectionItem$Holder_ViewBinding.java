/*
 * Binds the section row holder's title field to its text view and clears it on unbind. A missing
 * or non-text view throws during binding, and a second unbind throws because the target is already
 * cleared.
 */
package plus.spar.si.ui.shoppinglist.details;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class ShoppingListSectionItem$Holder_ViewBinding implements Unbinder {
	private ShoppingListSectionItem.Holder target;

	@UiThread
	public ShoppingListSectionItem$Holder_ViewBinding(ShoppingListSectionItem.Holder target, View source) {
		this.target = target;

		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_shopping_list_coupons_title, "field 'tvTitle'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ShoppingListSectionItem.Holder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvTitle = null;
	}
}

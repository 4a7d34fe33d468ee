/*
 * Connects the fields of a shopping list details row holder to the views of its row layout, and
 * disconnects them again. The constructor looks up each view id in the source view and stores it
 * on the holder, casting where the field has a narrower type. unbind clears the same fields in the
 * same order. The constructor must run first, and unbind may run only once, since a second call
 * throws.
 */
package plus.spar.si.ui.shoppinglist.details;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.SparTextView;
import plus.spar.si.ui.controls.ValidToView;

public class ShoppingListDetailsItemHolder_ViewBinding implements Unbinder {
	private ShoppingListDetailsItemHolder target;

	@UiThread
	public ShoppingListDetailsItemHolder_ViewBinding(ShoppingListDetailsItemHolder target, View source) {
		this.target = target;

		// Each lookup throws if the id is absent from the source view, and the typed lookups also
		// throw on a wrong view class. The quoted field name only labels that error, so the row
		// layout must contain every id listed here.
		target.root = Utils.findRequiredView(source, R.id.item_root, "field 'root'");
		target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
		target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", SparEditText.class);
		target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", SparTextView.class);
		target.etQuantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'etQuantity'", SparEditText.class);
		target.containerValidTo = Utils.findRequiredView(source, R.id.container_valid_to, "field 'containerValidTo'");
		target.tvLabelValid = Utils.findRequiredView(source, R.id.tv_label_valid, "field 'tvLabelValid'");
		target.validToView = Utils.findRequiredViewAsType(source, R.id.valid_to, "field 'validToView'", ValidToView.class);
		target.tvExpiredValidText = Utils.findRequiredView(source, R.id.tv_expired_valid_text, "field 'tvExpiredValidText'");
		target.focusFix = Utils.findRequiredView(source, R.id.focus_fix, "field 'focusFix'");
		target.fullPriceLayout = Utils.findRequiredView(source, R.id.full_price_layout, "field 'fullPriceLayout'");
		target.priceLayout = Utils.findRequiredView(source, R.id.layout_price, "field 'priceLayout'");
		target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", SparTextView.class);
		target.tvPriceCurrency = Utils.findRequiredViewAsType(source, R.id.tv_price_currency, "field 'tvPriceCurrency'", SparTextView.class);
		target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage, "field 'tvPercentage'", SparTextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		// The target is copied to a local and the field is nulled before the clearing, so a
		// repeated call fails at the check instead of running again.
		ShoppingListDetailsItemHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field drops the holder's references to its views; the holder must not touch
		// them after this.
		target.root = null;
		target.checkBox = null;
		target.etName = null;
		target.tvName = null;
		target.etQuantity = null;
		target.containerValidTo = null;
		target.tvLabelValid = null;
		target.validToView = null;
		target.tvExpiredValidText = null;
		target.focusFix = null;
		target.fullPriceLayout = null;
		target.priceLayout = null;
		target.tvPrice = null;
		target.tvPriceCurrency = null;
		target.tvPercentage = null;
	}
}

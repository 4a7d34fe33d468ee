/*
 * Connects the holder's tvText field to the R.id.tv_text view inside the given root view, and
 * clears it again on unbind.
 */
package plus.spar.si.ui.catalog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class ShoppingListChooserDialogEntryItem$Holder_ViewBinding implements Unbinder {
  private ShoppingListChooserDialogEntryItem.Holder target;

  @UiThread
  public ShoppingListChooserDialogEntryItem$Holder_ViewBinding(
      ShoppingListChooserDialogEntryItem.Holder target, View source) {
    this.target = target;

    // Fails at bind time if the view is missing or is not a TextView. The message names the field.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListChooserDialogEntryItem.Holder target = this.target;
    // Unbind works once. The target is nulled right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
  }
}

/*
 * Looks up the four view fields of ShoppingListEditItemHolder in the row view and assigns them,
 * throwing if a required view is missing or of the wrong type. unbind nulls them again and can run
 * only once; a second call throws IllegalStateException.
 */
package plus.spar.si.ui.shoppinglist.landing;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparEditText;

public class ShoppingListEditItemHolder_ViewBinding implements Unbinder {
  private ShoppingListEditItemHolder target;

  @UiThread
  public ShoppingListEditItemHolder_ViewBinding(ShoppingListEditItemHolder target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", SparEditText.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.containerDelete = Utils.findRequiredView(source, R.id.container_delete, "field 'containerDelete'");
    target.containerUnsubscribe = Utils.findRequiredView(source, R.id.container_unsubscribe, "field 'containerUnsubscribe'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListEditItemHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so a repeated unbind is caught by the guard above.
    this.target = null;

    target.etName = null;
    target.tvDescription = null;
    target.containerDelete = null;
    target.containerUnsubscribe = null;
  }
}

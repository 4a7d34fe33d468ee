/*
 * Binds ShoppingListCreateFragment's three view fields from the inflated layout and routes
 * save-button clicks to onSaveClicked through a debouncing listener. unbind clears the fields and
 * the click listener, then the base binding; it may run only once, and a second call throws
 * IllegalStateException.
 */
package plus.spar.si.ui.shoppinglist.landing;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class ShoppingListCreateFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ShoppingListCreateFragment target;

  /**
   * Kept apart from target.btnSave so unbind can still detach the click listener after the
   * target's fields are nulled.
   */
  private View btnSaveView;

  @UiThread
  public ShoppingListCreateFragment_ViewBinding(final ShoppingListCreateFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the view is missing or of the wrong type, naming the field in the message.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveClicked'");
    target.btnSave = view;
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    final ShoppingListCreateFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so the guard above catches any repeated unbind.
    this.target = null;

    target.etName = null;
    target.tvDescription = null;
    target.btnSave = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    super.unbind();
  }
}

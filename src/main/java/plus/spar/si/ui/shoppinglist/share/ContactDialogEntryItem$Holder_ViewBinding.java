/*
 * Binds the text view of a contact dialog row holder when constructed and nulls it on unbind.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class ContactDialogEntryItem$Holder_ViewBinding implements Unbinder {

    private ContactDialogEntryItem.Holder target;

    @UiThread
    public ContactDialogEntryItem$Holder_ViewBinding(ContactDialogEntryItem.Holder target, View source) {
        this.target = target;

        // Throws at bind time if the row layout lacks tv_text or that view is not a TextView.
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactDialogEntryItem.Holder target = this.target;
        // Unbinding twice throws, because the first call clears target before it releases the
        // view.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tvText = null;
    }
}

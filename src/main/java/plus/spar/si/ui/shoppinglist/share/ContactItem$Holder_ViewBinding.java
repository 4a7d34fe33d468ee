/*
 * Binds the name text view of a contact row holder when constructed and nulls it on unbind.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class ContactItem$Holder_ViewBinding implements Unbinder {

    private ContactItem.Holder target;

    @UiThread
    public ContactItem$Holder_ViewBinding(ContactItem.Holder target, View source) {
        this.target = target;

        // Throws at bind time if the layout lacks tv_name or that view is not a TextView.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactItem.Holder target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tvName = null;
    }
}

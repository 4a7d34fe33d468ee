/*
 * Binds the group-name text view of a contact group holder when constructed and nulls it on
 * unbind.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class ContactGroupItem$Holder_ViewBinding implements Unbinder {

    private ContactGroupItem.Holder target;

    @UiThread
    public ContactGroupItem$Holder_ViewBinding(ContactGroupItem.Holder target, View source) {
        this.target = target;

        // Throws at bind time if the layout lacks tv_group or that view is not a TextView.
        target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactGroupItem.Holder target = this.target;
        // A repeated unbind throws, because target is already null after the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tvGroup = null;
    }
}

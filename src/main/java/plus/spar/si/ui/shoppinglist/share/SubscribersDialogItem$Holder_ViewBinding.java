/*
 * Binds and unbinds the two views of a subscriber row holder. The constructor finds the name
 * TextView and the unsubscribe button in the row view by id and assigns them to the holder's
 * fields, and unbind() sets them back to null. unbind() works once; a second call throws
 * IllegalStateException.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class SubscribersDialogItem$Holder_ViewBinding implements Unbinder
{
    private SubscribersDialogItem.Holder holder;

    @UiThread
    public SubscribersDialogItem$Holder_ViewBinding(SubscribersDialogItem.Holder holder, View view) {
        this.holder = holder;

        // findRequiredView and findRequiredViewAsType fail when the id is absent, and the quoted
        // field name goes into that error message.
        holder.tvFullname = Utils.findRequiredViewAsType(view, R.id.tv_fullname, "field 'tvFullname'", TextView.class);
        holder.btnUnusubscribe = Utils.findRequiredView(view, R.id.btn_unsubscribe, "field 'btnUnusubscribe'");
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SubscribersDialogItem.Holder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.tvFullname = null;
        holder.btnUnusubscribe = null;
    }
}

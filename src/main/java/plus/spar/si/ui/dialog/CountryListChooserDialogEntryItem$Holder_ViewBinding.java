/*
 * Fills the country row Holder's text and check-mark fields from a row view, and clears them on
 * unbind. Both views are required, so a row layout that lacks tv_text or img_checkmark, or holds
 * views of other types, fails at bind time with an exception.
 */
package plus.spar.si.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class CountryListChooserDialogEntryItem$Holder_ViewBinding implements Unbinder {

    private CountryListChooserDialogEntryItem.Holder target;

    @UiThread
    public CountryListChooserDialogEntryItem$Holder_ViewBinding(CountryListChooserDialogEntryItem.Holder target, View source) {
        this.target = target;

        target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
        target.imgCheckMark = Utils.findRequiredViewAsType(source, R.id.img_checkmark, "field 'imgCheckMark'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountryListChooserDialogEntryItem.Holder target = this.target;
        // A second unbind is rejected, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.tvText = null;
        target.imgCheckMark = null;
    }
}

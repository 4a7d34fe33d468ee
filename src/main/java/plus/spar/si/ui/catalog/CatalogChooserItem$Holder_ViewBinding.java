/*
 * Copies the views of a catalog chooser item layout into the fields of a
 * CatalogChooserItem.Holder, and clears those fields again on unbind.
 */
package plus.spar.si.ui.catalog;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.RotatedImageView;

public class CatalogChooserItem$Holder_ViewBinding implements Unbinder {
    private CatalogChooserItem.Holder holder;

    @UiThread
    public CatalogChooserItem$Holder_ViewBinding(CatalogChooserItem.Holder holder, View view) {
        this.holder = holder;
        holder.image = Utils.findRequiredViewAsType(view, R.id.img_catalog, "field 'image'", RotatedImageView.class);
        holder.title = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'title'", TextView.class);
        holder.date = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'date'", TextView.class);
        // The stub is looked up as optional, so a layout without it leaves the field null instead
        // of failing.
        holder.preferentialLayoutStub = Utils.findOptionalViewAsType(view, R.id.preferential_layout_stub, "field 'preferentialLayoutStub'", ViewStub.class);
        // A plain findViewById returns null when the layout holds no view with this id, so this
        // field is also allowed to be empty.
        holder.preferentialLayout = view.findViewById(R.id.preferential_layout);
    }

    @Override
    @CallSuper
    public void unbind() {
        CatalogChooserItem.Holder holder = this.holder;
        // The holder reference is nulled below, so a second unbind reaches this check and throws
        // instead of clearing the fields twice.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.image = null;
        holder.title = null;
        holder.date = null;
        holder.preferentialLayoutStub = null;
        holder.preferentialLayout = null;
    }
}

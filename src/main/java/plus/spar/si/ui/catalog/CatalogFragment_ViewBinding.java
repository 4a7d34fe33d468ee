/*
 * Binds the divider and the optional no-content text of CatalogFragment on top of the base
 * fragment bindings, and clears them again on unbind.
 */
package plus.spar.si.ui.catalog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class CatalogFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CatalogFragment target7;

    @UiThread
    public CatalogFragment_ViewBinding(CatalogFragment target7, View source) {
        super(target7, source);
        
        this.target7 = target7;

        target7.slidingTabLayoutDivider = Utils.findRequiredView(source, R.id.sliding_tab_layout_divider, "field 'slidingTabLayoutDivider'");
        // Optional lookup leaves tvNoContent null when the layout lacks it, which is why
        // CatalogFragment null-checks it before use.
        target7.tvNoContent = Utils.findOptionalViewAsType(source, R.id._no_content_message, "field 'tvNoContent'", TextView.class);
    }

    @Override
    public void unbind() {
        CatalogFragment target7 = this.target7;
        if (target7 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target7 = null;
        
        target7.slidingTabLayoutDivider = null;
        target7.tvNoContent = null;

        // The base class is unbound after this class's own fields are cleared.
        super.unbind();
    }
}

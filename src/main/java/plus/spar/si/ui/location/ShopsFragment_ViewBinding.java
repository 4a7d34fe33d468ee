/*
 * Binds ShopsFragment's tab bar and search bar on top of the base class bindings. The constructor
 * lets the superclass bind its views first and then looks up both required views. unbind clears
 * these two fields before calling the superclass unbind, and a second unbind throws because the
 * stored target is already null.
 */
package plus.spar.si.ui.location;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparSearchView;
import plus.spar.si.ui.controls.SparSlidingTabLayout;

public class ShopsFragment_ViewBinding extends BaseShopsFragment_ViewBinding {
    private ShopsFragment target;

    @UiThread
    public ShopsFragment_ViewBinding(ShopsFragment target, View source) {
        super(target, source);

        this.target = target;

        target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SparSlidingTabLayout.class);
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", SparSearchView.class);
    }

    @Override
    public void unbind() {
        ShopsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.slidingTabLayout = null;
        target.searchBar = null;

        super.unbind();
    }
}

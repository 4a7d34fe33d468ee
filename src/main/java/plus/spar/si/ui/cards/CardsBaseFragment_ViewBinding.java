/*
 * Binds the collapsing toolbar, the scrolling toolbar and the app bar of a CardsBaseFragment from
 * its view, after the superclass binding has run. unbind clears the same three fields and then the
 * superclass bindings. Each view is required, so a missing id fails at bind time.
 */
package plus.spar.si.ui.cards;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class CardsBaseFragment_ViewBinding extends BaseFragment_ViewBinding {
    private CardsBaseFragment target;

    @UiThread
    public CardsBaseFragment_ViewBinding(CardsBaseFragment target, View source) {
        super(target, source);

        this.target = target;

        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.scrollingToolbar = Utils.findRequiredViewAsType(source, R.id.scrolling_toolbar, "field 'scrollingToolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        CardsBaseFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.collapsingToolbarLayout = null;
        target.scrollingToolbar = null;
        target.appBarLayout = null;

        super.unbind();
    }
}

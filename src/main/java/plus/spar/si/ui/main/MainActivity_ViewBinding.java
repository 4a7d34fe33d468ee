/*
 * Binds MainActivity's view fields from the inflated layout and wires the five navigation bar
 * items to onNavActionSelected; unbind undoes all of it. The constructor looks up each view by id
 * and stores it on the activity. For the clickable items it also keeps the view here so their
 * listeners can be removed later. unbind clears the activity's fields and detaches those
 * listeners, and it may be called only once per binding.
 */
package plus.spar.si.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import hu.spar.mobile.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private MainActivity target;

    /**
     * The binding's own references to the clickable views, kept because unbind nulls the
     * activity's fields before it detaches the listeners.
     */
    private View actionLandingView;
    private View actionMySparView;
    private View actionReceiptsView;
    private View actionShoppingListsView;
    private View actionMoreView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type; the quoted text names the field in that message.
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", CoordinatorLayout.class);
        target.fragmentStackContainer = Utils.findRequiredViewAsType(source, R.id.fragment_stack_container, "field 'fragmentStackContainer'", ViewGroup.class);
        target.navigationBar = Utils.findRequiredView(source, R.id.navbar, "field 'navigationBar'");
        // One local is reused for each clickable view: the view is stored on the activity, kept
        // here, and given a click listener.
        view = Utils.findRequiredView(source, R.id.navbar_action_landing, "field 'actionLanding' and method 'onNavActionSelected'");
        target.actionLanding = view;
        actionLandingView = view;
        // The debouncing listener ignores further clicks, across all such listeners, until a reset
        // posted to the main thread runs, so a quick double tap on nav items calls
        // onNavActionSelected once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every nav item calls the same method with the clicked view, so that method must
                // tell the items apart by the view it receives.
                target.onNavActionSelected(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.navbar_action_my_spar, "field 'actionMySpar' and method 'onNavActionSelected'");
        target.actionMySpar = view;
        actionMySparView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavActionSelected(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.navbar_action_receipts, "field 'actionReceipts' and method 'onNavActionSelected'");
        target.actionReceipts = view;
        actionReceiptsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavActionSelected(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.navbar_action_shopping_lists, "field 'actionShoppingLists' and method 'onNavActionSelected'");
        target.actionShoppingLists = view;
        actionShoppingListsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavActionSelected(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.navbar_action_more, "field 'actionMore' and method 'onNavActionSelected'");
        target.actionMore = view;
        actionMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNavActionSelected(v);
            }
        });
        // From here on, views are bound only as fields and have no listeners that would need
        // removing later.
        target.badgeMySpar = Utils.findRequiredViewAsType(source, R.id.navbar_action_my_spar_badge, "field 'badgeMySpar'", ImageView.class);
        target.badgeShoppingLists = Utils.findRequiredViewAsType(source, R.id.navbar_action_shopping_lists_badge, "field 'badgeShoppingLists'", ImageView.class);
        target.navBarBg = Utils.findRequiredView(source, R.id.navbar_item_bg, "field 'navBarBg'");
        target.navBarConstraintLayout = Utils.findRequiredViewAsType(source, R.id.navbar_constraint_layout, "field 'navBarConstraintLayout'", ConstraintLayout.class);
        target.ivShoppingLists = Utils.findRequiredViewAsType(source, R.id.navbar_iv_shopping_list, "field 'ivShoppingLists'", ImageView.class);
        target.fabButton = Utils.findRequiredViewAsType(source, R.id.fab_navbar_supershop, "field 'fabButton'", FloatingActionButton.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.scrollingToolbar = Utils.findRequiredViewAsType(source, R.id.scrolling_toolbar, "field 'scrollingToolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.bgCatalogs = Utils.findRequiredViewAsType(source, R.id.landing_coupons_background, "field 'bgCatalogs'", ImageView.class);
        target.toolbarContainer = Utils.findRequiredView(source, R.id.toolbar_container, "field 'toolbarContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            // Guards against unbinding twice; the target is cleared right after, so the check
            // fails on the next call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the activity's fields drops its references to the layout views.
        target.mainContainer = null;
        target.fragmentStackContainer = null;
        target.navigationBar = null;
        target.actionLanding = null;
        target.actionMySpar = null;
        target.actionReceipts = null;
        target.actionShoppingLists = null;
        target.actionMore = null;
        target.badgeMySpar = null;
        target.badgeShoppingLists = null;
        target.navBarBg = null;
        target.navBarConstraintLayout = null;
        target.ivShoppingLists = null;
        target.fabButton = null;
        target.collapsingToolbarLayout = null;
        target.scrollingToolbar = null;
        target.appBarLayout = null;
        target.bgCatalogs = null;
        target.toolbarContainer = null;

        // Removing the listeners stops the views holding listeners that reference the activity;
        // the saved views are needed because the activity's fields are already null.
        actionLandingView.setOnClickListener(null);
        actionLandingView = null;
        actionMySparView.setOnClickListener(null);
        actionMySparView = null;
        actionReceiptsView.setOnClickListener(null);
        actionReceiptsView = null;
        actionShoppingListsView.setOnClickListener(null);
        actionShoppingListsView = null;
        actionMoreView.setOnClickListener(null);
        actionMoreView = null;
    }
}

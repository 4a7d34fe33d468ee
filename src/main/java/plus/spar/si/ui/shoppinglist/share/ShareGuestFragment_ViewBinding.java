/*
 * Wires the guest screen's login and register buttons to the fragment's click methods, and removes
 * those listeners on unbind. Each button is kept in a field so unbind can still reach it after
 * target is released. The base binding handles the inherited views.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class ShareGuestFragment_ViewBinding extends BaseFragment_ViewBinding {

    private ShareGuestFragment target;

    private View loginButton;
    private View registerButton;

    @UiThread
    public ShareGuestFragment_ViewBinding(final ShareGuestFragment target, final View source) {
        super(target, source);
        this.target = target;

        View view;

    	// Throws at bind time if btn_login is missing from the layout.
    	view = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClicked'");
        loginButton = view;
        // The debouncing listener drops rapid repeated taps, so a quick double tap does not open
        // the login screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onLoginClicked();
            }
        });

    	// Throws at bind time if btn_register is missing from the layout.
    	view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClicked'");
        registerButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onRegisterClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws; this check reads the field directly rather than a local copy.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Removing the listeners stops the views from keeping references to the anonymous
        // listeners, which point back at the fragment. Both views are non-null here, because the
        // constructor throws if either is missing.
        loginButton.setOnClickListener(null);
        loginButton = null;
        registerButton.setOnClickListener(null);
        registerButton = null;

        // The base unbind runs after this class's own views are released.
        super.unbind();
    }
}

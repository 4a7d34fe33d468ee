/*
 * Binds the share screen's title, its three option containers and their dividers onto the
 * fragment's fields. It sets debounced click listeners that call onAppClicked, onSmsClicked and
 * onEmailClicked. Dividers are only assigned to fields, while each container is also kept in a
 * private field so unbind can detach its listener. unbind clears every field and listener and
 * throws if called again.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;

public class ShoppingListShareFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Uses the raw generic type, so one binding serves every presenter type parameter.
     */
    private ShoppingListShareFragment target;

    /**
     * References kept only to remove the click listeners in unbind.
     */
    private View viewShareApp;

    private View viewShareSms;

    private View viewShareEmail;

    @UiThread
    public ShoppingListShareFragment_ViewBinding(final ShoppingListShareFragment target,
            View source) {
        super(target, source);

        this.target = target;

        View view;
        // Fails with the given description if the view is missing or is not a TextView.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.container_share_app,
                "field 'containerShareApp' and method 'onAppClicked'");
        target.containerShareApp = view;
        viewShareApp = view;
        // The debouncing listener ignores rapid repeat taps, so one tap triggers one share action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAppClicked();
            }
        });
        // Dividers have no listener; subclasses dim or hide them together with their container.
        target.dividerApp = Utils.findRequiredView(source, R.id.divider_app, "field 'dividerApp'");
        view = Utils.findRequiredView(source, R.id.container_share_sms,
                "field 'containerShareSms' and method 'onSmsClicked'");
        target.containerShareSms = view;
        viewShareSms = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSmsClicked();
            }
        });
        target.dividerSms = Utils.findRequiredView(source, R.id.divider_sms, "field 'dividerSms'");
        view = Utils.findRequiredView(source, R.id.container_share_email,
                "field 'containerShareEmail' and method 'onEmailClicked'");
        target.containerShareEmail = view;
        viewShareEmail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmailClicked();
            }
        });
        target.dividerEmail = Utils.findRequiredView(source, R.id.divider_email,
                "field 'dividerEmail'");
    }

    @Override
    public void unbind() {
        ShoppingListShareFragment target = this.target;
        // Guards against a double unbind, because target is nulled below.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvTitle = null;
        target.containerShareApp = null;
        target.dividerApp = null;
        target.containerShareSms = null;
        target.dividerSms = null;
        target.containerShareEmail = null;
        target.dividerEmail = null;

        // Listeners are removed so the container views stop calling into the fragment.
        viewShareApp.setOnClickListener(null);
        viewShareApp = null;
        viewShareSms.setOnClickListener(null);
        viewShareSms = null;
        viewShareEmail.setOnClickListener(null);
        viewShareEmail = null;

        // The base class is unbound after this class's own fields are cleared.
        super.unbind();
    }
}

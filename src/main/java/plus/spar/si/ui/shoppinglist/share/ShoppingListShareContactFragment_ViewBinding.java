/*
 * Binds the input field and send button of the share contact screen, and wires the send button and
 * the contacts-search link to their click methods. The send button is both a field and a click
 * target, so it is looked up once and then cast. Unbind nulls the fragment fields, detaches both
 * listeners, and then runs the base unbind.
 */
package plus.spar.si.ui.shoppinglist.share;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparEditText;

public class ShoppingListShareContactFragment_ViewBinding extends BaseFragment_ViewBinding {

    private ShoppingListShareContactFragment target;

    private View sendButton;
    private View contactsSearchButton;

    @UiThread
    public ShoppingListShareContactFragment_ViewBinding(
        final ShoppingListShareContactFragment target, final View source) {
        super(target, source);
        this.target = target;

        View view;

    	target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", SparEditText.class);
    	// A single lookup serves both field and click: findRequiredView throws if btn_send is
    	// missing, and castView throws if it is not a SparButton.
    	view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onSendClicked'");
        target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", SparButton.class);
        sendButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onSendClicked();
            }
        });

    	// tv_search_contacts is only a click target, so it gets no field on the fragment, only
    	// this reference kept for unbind.
    	view = Utils.findRequiredView(source, R.id.tv_search_contacts, "method 'onContactsSearchClicked'");
        contactsSearchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View p0) {
                target.onContactsSearchClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ShoppingListShareContactFragment target = this.target;
        // A second unbind throws, because target was nulled by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.etInput = null;
        target.btnSend = null;

        // Both views are non-null here, because the constructor throws if either is missing;
        // removing the listeners drops their references back to the fragment.
        sendButton.setOnClickListener(null);
        sendButton = null;
        contactsSearchButton.setOnClickListener(null);
        contactsSearchButton = null;

        // The base unbind runs last, after this class's own fields and listeners are cleared.
        super.unbind();
    }
}

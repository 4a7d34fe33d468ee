/*
 * Wires the contacts-share fragment's input, send container and send button onto its fields, and
 * connects them to its handlers. Focus changes on the input go to onInputFocusChanged, and
 * debounced clicks on the button go to onSendClicked. unbind reverses all of this and may run only
 * once per binding.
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

public class ShoppingListShareContactsListFragment_ViewBinding
        extends BaseFragment_ViewBinding {
    private ShoppingListShareContactsListFragment target;

    /**
     * Kept so unbind can remove the focus listener from the same view.
     */
    private View viewEtInput;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View viewBtnSend;

    @UiThread
    public ShoppingListShareContactsListFragment_ViewBinding(
            final ShoppingListShareContactsListFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout lacks the view.
        view = Utils.findRequiredView(source, R.id.et_input,
                "field 'etInput' and method 'onInputFocusChanged'");
        target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'",
                SparEditText.class);
        viewEtInput = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onInputFocusChanged(hasFocus);
            }
        });
        target.containerBtnSend = Utils.findRequiredView(source, R.id.container_btn_send,
                "field 'containerBtnSend'");
        view = Utils.findRequiredView(source, R.id.btn_send,
                "field 'btnSend' and method 'onSendClicked'");
        target.btnSend = Utils.castView(view, R.id.btn_send,
                "field 'btnSend'", SparButton.class);
        viewBtnSend = view;
        // Butter Knife's debouncing listener drops rapid repeated clicks, so one tap starts one
        // search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ShoppingListShareContactsListFragment target = this.target;
        // A second unbind throws, because target was nulled by the first one.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.etInput = null;
        target.containerBtnSend = null;
        target.btnSend = null;

        // Listeners are detached so the views no longer call back into the fragment after unbind.
        viewEtInput.setOnFocusChangeListener(null);
        viewEtInput = null;
        viewBtnSend.setOnClickListener(null);
        viewBtnSend = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}

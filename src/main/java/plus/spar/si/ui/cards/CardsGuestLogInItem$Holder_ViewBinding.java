/*
 * Binds the login button and the register text of a CardsGuestLogInItem holder from its item view
 * and clears both fields on unbind. Both views are required, so a missing id fails at bind time.
 */
package plus.spar.si.ui.cards;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public class CardsGuestLogInItem$Holder_ViewBinding implements Unbinder {
    private CardsGuestLogInItem.Holder target;

    @UiThread
    public CardsGuestLogInItem$Holder_ViewBinding(CardsGuestLogInItem.Holder target, View source) {
        this.target = target;

        target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", SparButton.class);
        target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'btnRegister'", SparTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardsGuestLogInItem.Holder target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLogin = null;
        target.btnRegister = null;
    }
}

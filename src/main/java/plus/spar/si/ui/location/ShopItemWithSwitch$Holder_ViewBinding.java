/*
 * Binds and unbinds ButterKnife views for ShopItemWithSwitch.Holder. The constructor looks up the
 * required sw_show_only_open view as a SwitchCompat and stores it in the holder. unbind clears
 * that field and the stored target, so a second unbind call throws instead of passing silently.
 */
package plus.spar.si.ui.location;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

public class ShopItemWithSwitch$Holder_ViewBinding implements Unbinder {
    private ShopItemWithSwitch.Holder target;

    @UiThread
    public ShopItemWithSwitch$Holder_ViewBinding(ShopItemWithSwitch.Holder target, View source) {
        this.target = target;

        target.swShowOnlyOpen = Utils.findRequiredViewAsType(source, R.id.sw_show_only_open, "field 'swShowOnlyOpen'", SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopItemWithSwitch.Holder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swShowOnlyOpen = null;
    }
}

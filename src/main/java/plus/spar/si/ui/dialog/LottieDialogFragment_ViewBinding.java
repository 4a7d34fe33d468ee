/*
 * Binds LottieDialogFragment's animation view and container on top of the base dialog bindings,
 * and clears them before the base unbind runs. dialog_container is bound a second time here, as a
 * LinearLayout, so that view must be a LinearLayout or binding throws.
 */
package plus.spar.si.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import hu.spar.mobile.R;

public class LottieDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {

    private LottieDialogFragment target;

    @UiThread
    public LottieDialogFragment_ViewBinding(LottieDialogFragment target, View source) {
        super(target, source);

        this.target = target;

        target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.dialog_container, "field 'container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LottieDialogFragment target = this.target;
        // A second unbind is rejected, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.animationView = null;
        target.container = null;

        super.unbind();
    }
}

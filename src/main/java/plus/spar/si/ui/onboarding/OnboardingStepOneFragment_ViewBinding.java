/*
 * Binds the notification step fragment's allow and skip buttons, its animation view and its footer
 * view, and clears them on unbind. Both buttons are stored in the fragment and get debounced
 * listeners that forward to onAllowClicked and onSkipClicked. The binding keeps each button view
 * so unbind can remove the listener after the fragment fields are nulled. The other two views are
 * only looked up and stored.
 */
package plus.spar.si.ui.onboarding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public class OnboardingStepOneFragment_ViewBinding extends BaseFragment_ViewBinding {
    private OnboardingStepOneFragment target;
    private View allowView;
    private View skipView;

    @UiThread
    public OnboardingStepOneFragment_ViewBinding(OnboardingStepOneFragment target, View view) {
        super(target, view);
        this.target = target;
        // Throws IllegalStateException with this description if the id is absent from the layout.
        View view2 = Utils.findRequiredView(view, R.id.btn_onboarding_step_one_allow, "field 'btnAllow' and method 'onAllowClicked'");
        target.btnAllow = Utils.castView(view2, R.id.btn_onboarding_step_one_allow, "field 'btnAllow'", SparButton.class);
        this.allowView = view2;
        // Debouncing drops taps until the previous one is handled, so a double tap on Allow
        // launches the permission request once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAllowClicked();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.btn_onboarding_step_one_skip, "field 'btnSkip' and method 'onSkipClicked'");
        target.btnSkip = Utils.castView(view3, R.id.btn_onboarding_step_one_skip, "field 'btnSkip'", SparTextView.class);
        this.skipView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkipClicked();
            }
        });
        // findRequiredViewAsType also throws if the found view is not of the given class.
        target.animationView = Utils.findRequiredViewAsType(view, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        target.tvFooter = Utils.findRequiredViewAsType(view, R.id.tv_footer, "field 'tvFooter'", TextView.class);
    }

    @Override
    public void unbind() {
        OnboardingStepOneFragment target = this.target;
        // After the first unbind target is null, so a second call throws rather than touching the
        // cleared views.
        if (target != null) {
            this.target = null;
            target.btnAllow = null;
            target.btnSkip = null;
            target.animationView = null;
            target.tvFooter = null;
            this.allowView.setOnClickListener(null);
            this.allowView = null;
            this.skipView.setOnClickListener(null);
            this.skipView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

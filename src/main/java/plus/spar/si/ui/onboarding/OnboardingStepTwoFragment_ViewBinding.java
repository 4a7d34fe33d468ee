/*
 * Binds OnboardingStepTwoFragment to its layout: the constructor finds the allow button, the skip
 * text and the animation view by id, assigns them to the fragment's fields, and routes clicks on
 * the first two to onAllowClicked and onSkipClicked. unbind clears the fields, detaches both
 * listeners and then calls the base unbind; calling it a second time throws.
 */
package plus.spar.si.ui.onboarding;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparTextView;

public class OnboardingStepTwoFragment_ViewBinding extends BaseFragment_ViewBinding {
    private OnboardingStepTwoFragment target;

    private View viewBtnAllow;

    private View viewBtnSkip;

    @UiThread
    public OnboardingStepTwoFragment_ViewBinding(final OnboardingStepTwoFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The lookup fails with an error naming this field and method if the layout has no view
        // with this id.
        view = Utils.findRequiredView(source, R.id.btn_onboarding_step_two_allow, "field 'btnAllow' and method 'onAllowClicked'");
        target.btnAllow = Utils.castView(view, R.id.btn_onboarding_step_two_allow, "field 'btnAllow'", SparButton.class);
        viewBtnAllow = view;
        // The debouncing listener suppresses immediate repeat taps, so a quick double tap does not
        // request permissions twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAllowClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_onboarding_step_two_skip, "field 'btnSkip' and method 'onSkipClicked'");
        target.btnSkip = Utils.castView(view, R.id.btn_onboarding_step_two_skip, "field 'btnSkip'", SparTextView.class);
        viewBtnSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkipClicked();
            }
        });
        // The animation view has no click handler, so unbind keeps no separate reference to it.
        target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        OnboardingStepTwoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAllow = null;
        target.btnSkip = null;
        target.animationView = null;

        viewBtnAllow.setOnClickListener(null);
        viewBtnAllow = null;
        viewBtnSkip.setOnClickListener(null);
        viewBtnSkip = null;

        super.unbind();
    }
}

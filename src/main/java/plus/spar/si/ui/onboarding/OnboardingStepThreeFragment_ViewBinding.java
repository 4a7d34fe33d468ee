/*
 * Binds OnboardingStepThreeFragment to its layout: the constructor looks up the finish button and
 * the animation view by id, stores them in the fragment's fields and routes button clicks to
 * onFinishClicked; unbind reverses all of that and may run only once per binding.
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

public class OnboardingStepThreeFragment_ViewBinding extends BaseFragment_ViewBinding {
    private OnboardingStepThreeFragment target;

    private View viewBtnFinish;

    @UiThread
    public OnboardingStepThreeFragment_ViewBinding(final OnboardingStepThreeFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws if the layout lacks this id; the text names the field and method in the error
        // message.
        view = Utils.findRequiredView(source, R.id.btn_onboarding_step_three_finish, "field 'btnFinish' and method 'onFinishClicked'");
        target.btnFinish = Utils.castView(view, R.id.btn_onboarding_step_three_finish, "field 'btnFinish'", SparButton.class);
        // Kept so unbind can detach the click listener after the fragment's field is cleared.
        viewBtnFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinishClicked();
            }
        });
        target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        OnboardingStepThreeFragment target = this.target;
        // A second unbind finds target null and fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnFinish = null;
        target.animationView = null;

        viewBtnFinish.setOnClickListener(null);
        viewBtnFinish = null;

        super.unbind();
    }
}

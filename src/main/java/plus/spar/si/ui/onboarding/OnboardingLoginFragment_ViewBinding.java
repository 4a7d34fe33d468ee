/*
 * Connects the login onboarding fragment's three buttons and its animation view to the inflated
 * layout, and removes those links on unbind. Each button is found by id, cast to its declared type
 * and stored in the fragment. It also gets a debounced listener that forwards to the fragment's
 * click method. The binding keeps the three button views itself, so unbind can detach their
 * listeners after clearing the fragment's fields. The animation view is only stored, with no
 * listener.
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

public class OnboardingLoginFragment_ViewBinding extends BaseFragment_ViewBinding {
    private OnboardingLoginFragment target;
    private View loginView;
    private View registerView;
    private View skipView;

    @UiThread
    public OnboardingLoginFragment_ViewBinding(OnboardingLoginFragment target, View view) {
        super(target, view);
        this.target = target;
        // Throws IllegalStateException quoting this description if the layout lacks the id, so a
        // missing button fails at bind time.
        View view2 = Utils.findRequiredView(view, R.id.btn_onboarding_login_login, "field 'btnLogin' and method 'onLoginClicked'");
        target.btnLogin = Utils.castView(view2, R.id.btn_onboarding_login_login, "field 'btnLogin'", SparButton.class);
        this.loginView = view2;
        // The listener ignores taps that arrive before the previous one has been handled on the
        // main thread, so rapid taps start the loader once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginClicked();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.btn_onboarding_login_register, "field 'btnRegister' and method 'onRegisterClicked'");
        target.btnRegister = Utils.castView(view3, R.id.btn_onboarding_login_register, "field 'btnRegister'", SparTextView.class);
        this.registerView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRegisterClicked();
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.btn_onboarding_login_skip, "field 'btnSkip' and method 'onSkipClicked'");
        target.btnSkip = Utils.castView(view4, R.id.btn_onboarding_login_skip, "field 'btnSkip'", SparTextView.class);
        this.skipView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkipClicked();
            }
        });
        // There is no listener here, so no binding field is kept for animationView; unbind only
        // nulls the fragment field.
        target.animationView = Utils.findRequiredViewAsType(view, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        OnboardingLoginFragment target = this.target;
        // A second unbind finds target null and throws instead of dereferencing the already
        // cleared view fields.
        if (target != null) {
            this.target = null;
            target.btnLogin = null;
            target.btnRegister = null;
            target.btnSkip = null;
            target.animationView = null;
            this.loginView.setOnClickListener(null);
            this.loginView = null;
            this.registerView.setOnClickListener(null);
            this.registerView = null;
            this.skipView.setOnClickListener(null);
            this.skipView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

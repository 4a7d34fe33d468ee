/*
 * Binds the first registration step fragment's views to its layout and clears them on unbind. Only
 * the accept button gets a listener, so acceptView is the one view the binding keeps. Every other
 * field, including the error ViewStub, is looked up by id, type checked and stored in the
 * fragment. Binding runs on the main thread, and unbind may run once.
 */
package plus.spar.si.ui.onboarding;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;

public class OnboardingRegisterStep1Fragment_ViewBinding extends BaseFragment_ViewBinding {
    private OnboardingRegisterStep1Fragment target;
    private View acceptView;

    @UiThread
    public OnboardingRegisterStep1Fragment_ViewBinding(OnboardingRegisterStep1Fragment target, View view) {
        super(target, view);
        this.target = target;
        // Throws IllegalStateException quoting this description if btn_accept is missing from the
        // layout.
        View view2 = Utils.findRequiredView(view, R.id.btn_accept, "field 'btnAccept' and method 'onNextClicked'");
        target.btnAccept = Utils.castView(view2, R.id.btn_accept, "field 'btnAccept'", SparButton.class);
        this.acceptView = view2;
        // Debounced: taps that arrive before the previous one is handled on the main thread are
        // dropped, so a quick double tap opens the loader screen once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClicked();
            }
        });
        target.animationView = Utils.findRequiredViewAsType(view, R.id.animation_view, "field 'animationView'", LottieAnimationView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(view, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.tvContract = Utils.findRequiredViewAsType(view, R.id.tv_contract, "field 'tvContract'", SparLinkTextView.class);
        // btnContainer and divider are stored as plain Views with no cast.
        target.btnContainer = Utils.findRequiredView(view, R.id.btn_container, "field 'btnContainer'");
        target.btnSkip = Utils.findRequiredViewAsType(view, R.id.btn_skip, "field 'btnSkip'", TextView.class);
        target.divider = Utils.findRequiredView(view, R.id.divider, "field 'divider'");
        // The fragment nulls this field itself after inflating the stub, so it may already be null
        // at unbind.
        target.termsErrorStub = Utils.findRequiredViewAsType(view, R.id.stub_contract_error, "field 'termsErrorStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        OnboardingRegisterStep1Fragment target = this.target;
        // termsErrorView and its retry listener are set by the fragment, not here, so unbind
        // leaves them alone. A second call throws.
        if (target != null) {
            this.target = null;
            target.btnAccept = null;
            target.animationView = null;
            target.tvTitle = null;
            target.tvDescription = null;
            target.tvContract = null;
            target.btnContainer = null;
            target.btnSkip = null;
            target.divider = null;
            target.termsErrorStub = null;
            this.acceptView.setOnClickListener(null);
            this.acceptView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

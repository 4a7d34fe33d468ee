/*
 * Binds the card-connect onboarding fragment's views and click handlers to its layout, and removes
 * both on unbind. The constructor looks up each required view inside the given root and stores it
 * in the fragment's field after a type check. Four of the views also get a debounced listener that
 * calls the matching fragment method. The binding keeps its own reference to each of those four
 * views, so unbind can detach their listeners after the fragment's fields are cleared.
 * Construction runs on the main thread, and unbind may run only once per binding.
 */
package plus.spar.si.ui.onboarding;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.SparTextView;

/**
 * target is the fragment being filled; unbind sets it to null and uses that null to refuse a
 * second call.
 */
public class OnboardingConnectSuperShopCardFragment_ViewBinding extends BaseFragment_ViewBinding {
    private OnboardingConnectSuperShopCardFragment target;
    private View connectView;
    private View skipView;
    private View dobView;
    private View applyView;

    @UiThread
    public OnboardingConnectSuperShopCardFragment_ViewBinding(OnboardingConnectSuperShopCardFragment target, View view) {
        super(target, view);
        this.target = target;
        // findRequiredView throws IllegalStateException naming the field and method from this
        // description when the id is missing, so a layout without btn_connect fails here rather
        // than later with a null field.
        View view2 = Utils.findRequiredView(view, R.id.btn_connect, "field 'btnConnect' and method 'onConnectClicked'");
        target.btnConnect = Utils.castView(view2, R.id.btn_connect, "field 'btnConnect'", SparButton.class);
        this.connectView = view2;
        // DebouncingOnClickListener drops further clicks until the main thread has handled the
        // current one, so a double tap calls onConnectClicked once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConnectClicked();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.btn_skip, "field 'btnSkip' and method 'onSkipClicked'");
        target.btnSkip = Utils.castView(view3, R.id.btn_skip, "field 'btnSkip'", SparTextView.class);
        this.skipView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkipClicked();
            }
        });
        // etCardNumber gets no listener, so no separate view is kept for it;
        // findRequiredViewAsType also throws if the found view is not a SparEditText.
        target.etCardNumber = Utils.findRequiredViewAsType(view, R.id.et_card_number, "field 'etCardNumber'", SparEditText.class);
        View view4 = Utils.findRequiredView(view, R.id.et_dob, "field 'etDob' and method 'onDateClicked'");
        target.etDob = Utils.castView(view4, R.id.et_dob, "field 'etDob'", SparEditText.class);
        this.dobView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDateClicked();
            }
        });
        // focusFix is stored as a plain View with no cast.
        target.focusFix = Utils.findRequiredView(view, R.id.focus_fix, "field 'focusFix'");
        target.tvTerms = Utils.findRequiredViewAsType(view, R.id.tv_terms, "field 'tvTerms'", SparTextView.class);
        // btn_apply_for_card has a click handler but no field, so applyView is the only reference
        // kept, and unbind needs it.
        View view5 = Utils.findRequiredView(view, R.id.btn_apply_for_card, "method 'onApplyForCardClicked'");
        this.applyView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onApplyForCardClicked();
            }
        });
    }

    @Override
    public void unbind() {
        OnboardingConnectSuperShopCardFragment target = this.target;
        // Clearing target first makes any later call land on the throw below. Fields are cleared
        // before listeners are removed, and then the base class unbinds its own bindings.
        if (target != null) {
            this.target = null;
            target.btnConnect = null;
            target.btnSkip = null;
            target.etCardNumber = null;
            target.etDob = null;
            target.focusFix = null;
            target.tvTerms = null;
            this.connectView.setOnClickListener(null);
            this.connectView = null;
            this.skipView.setOnClickListener(null);
            this.skipView = null;
            this.dobView.setOnClickListener(null);
            this.dobView = null;
            this.applyView.setOnClickListener(null);
            this.applyView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

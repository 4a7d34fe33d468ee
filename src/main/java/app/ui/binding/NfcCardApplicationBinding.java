/*
 * Binds the card application screen, a scrolling form with email and mobile number inputs, a
 * privacy checkbox with its linked text and descriptions, titles and an apply button. Callers get
 * an instance either from inflate, which builds the tree from the layout resource, or from bind on
 * a view built elsewhere; both paths end in bind. bind resolves ten children in a fixed sequence
 * and throws on the first absent one. It then casts the root to a scroll view and passes
 * everything to the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.SparLinkTextView;
import plus.spar.si.ui.controls.SparScrollView;
import plus.spar.si.ui.controls.SparTextView;

/**
 * ViewBinding for {@link R.layout#fragment_nfc_card_application}
 */
public final class NfcCardApplicationBinding implements ViewBinding {

    @NonNull
    private final SparScrollView root;

    /**
     * The field name btnApply differs from the constructor parameter applyButton; the constructor
     * assigns one to the other.
     */
    @NonNull
    public final SparButton btnApply;
    @NonNull
    public final AppCompatCheckBox privacyCheckBox;
    @NonNull
    public final SparEditText emailInput;
    @NonNull
    public final SparEditText focusCheckerInput;
    @NonNull
    public final SparEditText mobileNumberInput;
    @NonNull
    public final SparLinkTextView privacyLink;
    @NonNull
    public final SparTextView mobileNumberDescription;
    @NonNull
    public final SparTextView privacyDescription;
    @NonNull
    public final SparTextView privacyTitle;
    @NonNull
    public final SparTextView title;

    /**
     * Parameter order must match the argument order at the end of bind. Several parameters share a
     * type, so a swap still compiles but wires the wrong view to a field.
     */
    private NfcCardApplicationBinding(@NonNull SparScrollView rootView,
                                      @NonNull SparButton applyButton,
                                      @NonNull AppCompatCheckBox privacyCheckBox,
                                      @NonNull SparEditText emailInput,
                                      @NonNull SparEditText focusCheckerInput,
                                      @NonNull SparEditText mobileNumberInput,
                                      @NonNull SparLinkTextView privacyLink,
                                      @NonNull SparTextView mobileNumberDescription,
                                      @NonNull SparTextView privacyDescription,
                                      @NonNull SparTextView privacyTitle,
                                      @NonNull SparTextView title) {
        this.root = rootView;
        this.btnApply = applyButton;
        this.privacyCheckBox = privacyCheckBox;
        this.emailInput = emailInput;
        this.focusCheckerInput = focusCheckerInput;
        this.mobileNumberInput = mobileNumberInput;
        this.privacyLink = privacyLink;
        this.mobileNumberDescription = mobileNumberDescription;
        this.privacyDescription = privacyDescription;
        this.privacyTitle = privacyTitle;
        this.title = title;
    }

    @Override
    @NonNull
    public SparScrollView getRoot() {
        return root;
    }

    /**
     * For callers without a parent. With a null parent the inflater cannot build layout params
     * from it, and the view stays detached.
     */
    @NonNull
    public static NfcCardApplicationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NfcCardApplicationBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // Passing false keeps the inflater from attaching. addView below attaches when asked,
        // which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_nfc_card_application, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child throws while the view may already sit in
        // parent.
        return bind(root);
    }

    @NonNull
    public static NfcCardApplicationBinding bind(@NonNull View rootView) {
        int id;
        
        id = R.id.btn_apply;
        // Lookups run in this order. The first null ends bind, so later ids are not checked in
        // that call.
        SparButton applyButton = ViewBindings.findChildViewById(rootView, id);
        if (applyButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.cb_privacy;
        AppCompatCheckBox privacyCheckBox = ViewBindings.findChildViewById(rootView, id);
        if (privacyCheckBox == null) {
            throw missingId(rootView, id);
        }

        id = R.id.et_email;
        SparEditText emailInput = ViewBindings.findChildViewById(rootView, id);
        if (emailInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.et_focus_checker;
        SparEditText focusCheckerInput = ViewBindings.findChildViewById(rootView, id);
        if (focusCheckerInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.et_mobile_number;
        SparEditText mobileNumberInput = ViewBindings.findChildViewById(rootView, id);
        if (mobileNumberInput == null) {
            throw missingId(rootView, id);
        }

        // privacyLink is bound to the id tv_cb_privacy.
        id = R.id.tv_cb_privacy;
        SparLinkTextView privacyLink = ViewBindings.findChildViewById(rootView, id);
        if (privacyLink == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_mobile_number_description;
        SparTextView mobileNumberDescription = ViewBindings.findChildViewById(rootView, id);
        if (mobileNumberDescription == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_privacy_description;
        SparTextView privacyDescription = ViewBindings.findChildViewById(rootView, id);
        if (privacyDescription == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_privacy_title;
        SparTextView privacyTitle = ViewBindings.findChildViewById(rootView, id);
        if (privacyTitle == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_title;
        SparTextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            throw missingId(rootView, id);
        }

        // The cast comes after all ten lookups. A root that is not a scroll view throws
        // ClassCastException here.
        return new NfcCardApplicationBinding((SparScrollView) rootView, applyButton,
                privacyCheckBox, emailInput, focusCheckerInput, mobileNumberInput, privacyLink,
                mobileNumberDescription, privacyDescription, privacyTitle, title
        );
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // Formats the id with getResourceName, for example <package>:id/et_email, so the message
        // shows the entry name and not a raw integer.
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}

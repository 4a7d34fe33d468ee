/*
 * Binds the registration-confirmation screen, a scroll view root with an OK button and two
 * link-capable text views. inflate builds the view, attaches it if asked, and hands it to bind.
 * bind resolves the button, the second info text and the first info text in that order, and throws
 * on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.SparButton;
import plus.spar.si.ui.controls.SparLinkTextView;
import plus.spar.si.ui.controls.SparScrollView;

/**
 * ViewBinding for {@link R.layout#fragment_my_spar_ssh_registration_successful}
 */
public final class RegistrationSuccessfulBinding implements ViewBinding {

    @NonNull
    private final SparScrollView root;

    @NonNull
    public final SparButton okButton;
    @NonNull
    public final SparLinkTextView info2Link;
    /**
     * The field is named info1Text yet typed as a link text view, the same type as info2Link.
     */
    @NonNull
    public final SparLinkTextView info1Text;

    private RegistrationSuccessfulBinding(@NonNull SparScrollView rootView,
                                          @NonNull SparButton okButton,
                                          @NonNull SparLinkTextView info2Link,
                                          @NonNull SparLinkTextView info1Text) {
        this.root = rootView;
        this.okButton = okButton;
        this.info2Link = info2Link;
        this.info1Text = info1Text;
    }

    @Override
    @NonNull
    public SparScrollView getRoot() {
        return root;
    }

    @NonNull
    public static RegistrationSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // parent supplies layout params only. Adding to it is done by addView when attachToParent
        // is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_my_spar_ssh_registration_successful, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegistrationSuccessfulBinding bind(@NonNull View rootView) {
        int id;
        
        id = R.id.btn_ok;
        SparButton okButton = ViewBindings.findChildViewById(rootView, id);
        if (okButton == null) {
            throw missingId(rootView, id);
        }

        // The lookup order is button, then info2, then info1. If both info views are absent, the
        // error names linktv_info2.
        id = R.id.linktv_info2;
        SparLinkTextView info2Link = ViewBindings.findChildViewById(rootView, id);
        if (info2Link == null) {
            throw missingId(rootView, id);
        }

        id = R.id.tv_info1;
        SparLinkTextView info1Text = ViewBindings.findChildViewById(rootView, id);
        if (info1Text == null) {
            throw missingId(rootView, id);
        }

        // The scroll view cast happens last. The constructor argument order matches the parameter
        // order exactly.
        return new RegistrationSuccessfulBinding((SparScrollView) rootView, okButton, info2Link,
                info1Text
        );
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}

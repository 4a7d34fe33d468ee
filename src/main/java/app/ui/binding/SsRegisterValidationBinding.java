/*
 * Binds a registration validation form with a confirm button and seven text inputs for name,
 * surname, email, street, house number, postal code and city. inflate builds the view tree and
 * delegates to bind. bind resolves the eight children in alphabetical id order, throws on the
 * first missing one, and casts the root to a scroll view. Public fields use et and btn prefixes
 * while constructor parameters use descriptive names. The constructor maps one to the other by
 * position.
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
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.SparScrollView;

/**
 * ViewBinding for {@link R.layout#fragment_my_spar_ss_register_validation}
 */
public final class SsRegisterValidationBinding implements ViewBinding {

    @NonNull
    private final SparScrollView root;

    @NonNull
    public final SparButton btnConfirm;
    @NonNull
    public final SparEditText etCity;
    @NonNull
    public final SparEditText etEmail;
    @NonNull
    public final SparEditText etHouseNumber;
    @NonNull
    public final SparEditText etName;
    @NonNull
    public final SparEditText etPostalCode;
    @NonNull
    public final SparEditText etStreet;
    @NonNull
    public final SparEditText etSurname;

    /**
     * Seven of the eight view parameters share one type, so bind's argument order is what pairs
     * each input with its field. Swapping two still compiles and silently mislabels them.
     */
    private SsRegisterValidationBinding(@NonNull SparScrollView rootView,
                                        @NonNull SparButton confirmButton,
                                        @NonNull SparEditText cityInput,
                                        @NonNull SparEditText emailInput,
                                        @NonNull SparEditText houseNumberInput,
                                        @NonNull SparEditText nameInput,
                                        @NonNull SparEditText postalCodeInput,
                                        @NonNull SparEditText streetInput,
                                        @NonNull SparEditText surnameInput) {
        this.root = rootView;
        this.btnConfirm = confirmButton;
        this.etCity = cityInput;
        this.etEmail = emailInput;
        this.etHouseNumber = houseNumberInput;
        this.etName = nameInput;
        this.etPostalCode = postalCodeInput;
        this.etStreet = streetInput;
        this.etSurname = surnameInput;
    }

    @Override
    @NonNull
    public SparScrollView getRoot() {
        return root;
    }

    @NonNull
    public static SsRegisterValidationBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // parent gives layout params. addView attaches only when attachToParent is true, and then
        // parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_my_spar_ss_register_validation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // An exception from bind can come after the view was already added to parent.
        return bind(root);
    }

    @NonNull
    public static SsRegisterValidationBinding bind(@NonNull View rootView) {
        int id;
        
        // Checks stop at the first null. For a layout missing both et_city and et_street, only
        // et_city is reported.
        id = R.id.btn_confirm;
        SparButton confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.et_city;
        SparEditText cityInput = ViewBindings.findChildViewById(rootView, id);
        if (cityInput == null) {
            throw missingId(rootView, id);
        }

        // This is the same id as the email input on the card application form. Each lookup is
        // scoped to this rootView, so the two never meet.
        id = R.id.et_email;
        SparEditText emailInput = ViewBindings.findChildViewById(rootView, id);
        if (emailInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.et_house_number;
        SparEditText houseNumberInput = ViewBindings.findChildViewById(rootView, id);
        if (houseNumberInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.et_name;
        SparEditText nameInput = ViewBindings.findChildViewById(rootView, id);
        if (nameInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.et_postal_code;
        SparEditText postalCodeInput = ViewBindings.findChildViewById(rootView, id);
        if (postalCodeInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.et_street;
        SparEditText streetInput = ViewBindings.findChildViewById(rootView, id);
        if (streetInput == null) {
            throw missingId(rootView, id);
        }

        id = R.id.et_surname;
        SparEditText surnameInput = ViewBindings.findChildViewById(rootView, id);
        if (surnameInput == null) {
            throw missingId(rootView, id);
        }

        // The cast comes after all eight lookups. The argument list mirrors the constructor
        // parameter list position by position.
        return new SsRegisterValidationBinding((SparScrollView) rootView, confirmButton, cityInput,
                emailInput, houseNumberInput, nameInput, postalCodeInput, streetInput, surnameInput
        );
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}

/*
 * Validates a fragment's text fields on every edit and enables a primary button, plus an optional
 * secondary one, only while each field is valid and no loading is in progress. onViewCreated
 * creates a shared text watcher, lets subclasses register validators into one CompositeValidator,
 * and attaches the watcher to the fields from getValidatedFields. Each text change runs the
 * composite over all fields, stores one flag per field and recomputes the buttons. showLoading and
 * hideLoading toggle a paused state that forces the buttons off.
 */
package plus.spar.si.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.TextChangeListener;
import app.core.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import app.mvp.DataLoaderPresenter;

import plus.spar.si.ui.controls.Enableable;
import plus.spar.si.ui.controls.SparEditText;

/**
 * Validate fragment
 */
public abstract class ValidateAndEnableButtonFragment<T extends DataLoaderPresenter>
    extends DataLoaderFragment<T> {

    private static final String ARG_VALID_FLAGS
        = "ValidateAndEnableButtonFragment.validEtsArray";

    /**
     * Holds one flag per field, in the same order as editTexts; updateButtons enables the buttons
     * only when every flag is true.
     */
    private boolean[] validFlags;
    private boolean paused;

    private SparEditText[] editTexts;
    private TextWatcher textWatcher;
    private Enableable primaryButton;
    private Enableable secondaryButton;

    private CompositeValidator validator
        = new CompositeValidator();

    public static class CompositeValidator implements Validator {

        private final List<Validator> validators = new ArrayList<>();

        protected CompositeValidator() {
        }

        /**
         * With the default registrations, an email field gets its answer from EmailValidator,
         * while any other field gets null there and falls through to NotEmptyValidator. If every
         * validator returns null, the field counts as invalid.
         */
        @Override
        public Boolean validate(SparEditText editText) {
            for (Validator validator : validators) {
                Boolean valid = validator.validate(editText);
                if (valid != null) {
                    return valid;
                }
            }
            return false;
        }

        public void add(Validator validator) {
            validators.add(validator);
        }
    }

    public static interface Validator {

        /**
         * @return null to continue the validation
         */
        Boolean validate(SparEditText editText);
    }

    public static class EmailValidator implements Validator {

        public EmailValidator() {
        }

        @Override
        public Boolean validate(SparEditText editText) {
            // The input type must equal text plus the email variation exactly; an email field with
            // extra flags does not match and gets null here.
            if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)) {

                boolean valid = ValidationUtils.isValidEmail(editText.getText().toString());
                // A blank field shows no error state but still returns the email check's result,
                // so the button can stay disabled without marking the field as an error.
                if (editText.getText().toString().trim().isEmpty()) {
                    editText.setState(SparEditText.State.NONE);
                } else {
                    editText.setState(valid ? SparEditText.State.NONE : SparEditText.State.ERROR);
                }
                return valid;
            }
            return null;
        }
    }

    protected static class NotEmptyValidator implements Validator {

        @Override
        public Boolean validate(SparEditText editText) {
            // Whitespace-only text counts as empty: "  " trims to "" and fails.
            return !editText.getText().toString().trim().isEmpty();
        }
    }

    /**
     * Fields that will be validated
     */
    @NonNull
    protected abstract List<SparEditText> getValidatedFields();

    private void attachWatcher(TextWatcher textWatcher) {
        for (SparEditText textView : editTexts) {
            if (textView != null) {
                textView.addTextChangedListener(textWatcher);
            }
        }
    }

    private void initValidation(List<SparEditText> editTexts,
                                Enableable primaryButton) {
        // The flags are sized to the new field list and start false, so the buttons stay disabled
        // until a text change runs validateAll.
        this.editTexts = new SparEditText[editTexts.size()];
        editTexts.toArray(this.editTexts);
        validFlags = new boolean[this.editTexts.length];
        this.primaryButton = primaryButton;
        attachWatcher(textWatcher);
        updateButtons();
    }

    private TextWatcher createTextWatcher() {
        return new TextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                validateAll();
            }
        };
    }

    public void setupValidation(final List<SparEditText> fields,
                                final Enableable primaryButton) {

        initValidation(fields, primaryButton);
    }

    private void updateButtons() {
        if (this.primaryButton == null && this.secondaryButton == null) {
            return;
        }
        // Starting from !paused means a loading state disables both buttons whatever the flags
        // are. With flags {true, false} the result is false; with no fields at all it is true
        // unless paused.
        boolean allValid = !paused;
        if (allValid) {
            for (boolean valid : validFlags) {
                if (!valid) {
                    allValid = false;
                    break;
                }
            }
        }

        if (this.primaryButton != null) {
            this.primaryButton.setEnabled(allValid);
        }
        if (this.secondaryButton != null) {
            this.secondaryButton.setEnabled(allValid);
        }
    }

    /**
     * Called after validation when validateOnChange is set
     */
    protected void onValidChanged() {
    }

    /**
     * Register custom validators
     * NOTE: validators are consulted in the order added; the first non-null result wins
     */
    protected void registerValidators(final CompositeValidator validator) {
        validator.add(new EmailValidator());
        validator.add(new NotEmptyValidator());
    }

    protected void validateAll() {
        for (int x = 0; x < editTexts.length; x++) {
            // The composite never returns null, so unboxing into the flag array cannot fail here.
            validFlags[x] = validator.validate(editTexts[x]);
        }
        updateButtons();
        if (validateOnChange) {
            onValidChanged();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        paused = false;
        updateButtons();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        paused = true;
        updateButtons();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        textWatcher = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These button references belong to the destroyed view and menu; with both null,
        // updateButtons returns at once.
        primaryButton = null;
        secondaryButton = null;
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBooleanArray(ARG_VALID_FLAGS, validFlags);
    }

    private boolean validateOnChange;

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            validFlags = savedInstanceState.getBooleanArray(ARG_VALID_FLAGS);
        }

        // The watcher and the validators must exist before initValidation, which attaches the
        // watcher, and before validateAll runs, since it uses the validator.
        textWatcher = createTextWatcher();
        registerValidators(validator);
        initValidation(getValidatedFields(), getPrimaryButton());
        super.onViewCreated(view, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onCreateMenuItems(Menu menu) {
        super.onCreateMenuItems(menu);
        // The secondary button exists only once the menu is created, so it is fetched here and the
        // buttons are refreshed to match the current flags.
        secondaryButton = getSecondaryButton();
        if (secondaryButton != null) {
            updateButtons();
        }
    }

    /**
     * Defaults to null; subclasses override it to supply a button, and with neither button set
     * updateButtons does nothing.
     */
    protected Enableable getPrimaryButton() {
        return null;
    }

    protected Enableable getSecondaryButton() {
        return null;
    }
}

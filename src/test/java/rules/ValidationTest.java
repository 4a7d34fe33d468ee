/*
 * Checks, under Robolectric, the validators that decide whether a form's button is enabled. Each
 * validator is handed a field and answers true, false, or null when the field is not one it
 * judges, and most also set the field's error state. Fields are built fresh by a helper on a
 * themed context. Each test then changes a field's text or tag between calls to walk one validator
 * through its cases.
 */
package rules;

import static org.junit.Assert.*;

import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.error.ReceiptIdInterface;
import app.error.ReceiptIdValidator;
import app.giftcards.BarcodeValidator;
import app.giftcards.PinFieldValidator;
import app.validation.EmailFieldValidator;
import hu.spar.mobile.R;
import plus.spar.si.ui.ValidateAndEnableButtonFragment;
import plus.spar.si.ui.controls.SparEditText;
import plus.spar.si.ui.controls.SparEditText.State;

/** The field validators that enable the form buttons: which answer, verdict and field state each gives. */
@RunWith(RobolectricTestRunner.class)
public class ValidationTest {
    /**
     * Every field is built on this context, so it gets the app theme's styles rather than the bare
     * application's.
     */
    private final ContextThemeWrapper ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * A second field made here with another id stands for some other input of the form; the
     * validators answer it with null, as each test's last asserts show.
     */
    private SparEditText field(int id, String text) {
        SparEditText e = new SparEditText(ctx, null);
        e.setId(id);
        e.setText(text);
        return e;
    }

    @Test
    public void cardNumberFieldIsNeutralWhenEmptyErrorUnlessThirteenDigitsAndSilentForOtherFields() {
        SparEditText card = field(1, "");
        EmailFieldValidator v = new EmailFieldValidator(card);
        // Empty text is invalid but leaves the state at NONE, so an untouched form shows no error.
        assertFalse(v.validate(card));
        assertEquals(State.NONE, card.getState());
        // Too few digits, fourteen digits, a letter among the digits and an email address all fail
        // and mark the field ERROR.
        for (String bad : new String[]{"12345", "90000000000321", "900000000003a", "ann.smith@example.com"}) {
            card.setText(bad);
            assertFalse(bad, v.validate(card));
            assertEquals(State.ERROR, card.getState());
        }
        // Spaces between digit groups are accepted: the spaced value holds the same thirteen
        // digits as the plain one.
        for (String good : new String[]{"9000000000032", "9000 0000 0003 2"}) {
            card.setText(good);
            assertTrue(good, v.validate(card));
            assertEquals(State.NONE, card.getState());
        }
        assertNull(v.validate(field(2, "x")));
    }

    @Test
    public void formEmailValidatorActsOnlyOnEmailInputAndChainTakesFirstVerdict() {
        SparEditText mail = field(1, "   ");
        // This validator picks fields by input type, not by identity, so only fields with the
        // email variation are judged.
        mail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        ValidateAndEnableButtonFragment.EmailValidator v = new ValidateAndEnableButtonFragment.EmailValidator();
        // Text of spaces alone counts as empty: invalid, yet no error is shown.
        assertFalse(v.validate(mail));
        assertEquals(State.NONE, mail.getState());
        mail.setText("a@b");
        assertFalse(v.validate(mail));
        assertEquals(State.ERROR, mail.getState());
        // Same kind of text but the default input type, so the validator stays silent.
        SparEditText plain = field(2, "a@b.si");
        assertNull(v.validate(plain));

        ValidateAndEnableButtonFragment.CompositeValidator chain = new ValidateAndEnableButtonFragment.CompositeValidator() { };
        chain.add(e -> null);
        assertFalse("no verdict at all counts as invalid", chain.validate(plain));
        chain.add(e -> e == plain ? Boolean.TRUE : null);
        chain.add(e -> Boolean.FALSE);
        // The first non-null verdict wins. For plain, the second rule answers true before the
        // third rule's false is reached. For mail, the second rule is silent, so the third rule's
        // false decides.
        assertTrue(chain.validate(plain));
        assertFalse(chain.validate(mail));
    }

    @Test
    public void receiptFormIsValidWhenReceiptIdOrMessageIsGiven() {
        SparEditText message = field(7, " ");
        // A one-slot array lets the anonymous interface read a receipt id that the test changes
        // between calls.
        String[] receipt = {null};
        ReceiptIdValidator v = new ReceiptIdValidator(new ReceiptIdInterface() {
            public String getReceiptId() { return receipt[0]; }
            public SparEditText getPasswordField() { return message; }
        });
        // Neither a receipt id nor a non-blank message, so the form is invalid.
        assertFalse(v.validate(message));
        receipt[0] = "R-1";
        assertTrue(v.validate(message));
        // A blank receipt id counts as absent, so validity now rests on the message text alone.
        receipt[0] = " ";
        message.setText("Where is my refund?");
        assertTrue(v.validate(message));
        // Null comes back for a field other than the interface's message field, for a null field,
        // and when the interface offers no field at all.
        assertNull(v.validate(field(8, "x")));
        assertNull(v.validate(null));
        assertNull(new ReceiptIdValidator(new ReceiptIdInterface() {
            public String getReceiptId() { return "R-1"; }
            public SparEditText getPasswordField() { return null; }
        }).validate(message));
    }

    @Test
    public void giftCardBarcodeNeedsEighteenDigitsWith01And21AndComesFromTheTag() {
        SparEditText card = field(3, "");
        TextView error = new TextView(ctx);
        BarcodeValidator v = new BarcodeValidator(card, error);
        assertNull("no scanned value yet", v.validate(card));
        // The value checked comes from the field's tag, not its text. Eighteen digits starting 01
        // and ending 21 pass, clear the state and hide the error view.
        card.setTag("010000000000000021");
        assertTrue(v.validate(card));
        assertEquals(State.NONE, card.getState());
        assertEquals(View.GONE, error.getVisibility());
        // A wrong prefix, a wrong suffix, seventeen digits and a non-digit each fail, mark the
        // field ERROR and show the error view.
        for (String bad : new String[]{"020000000000000021", "010000000000000012", "01000000000000002", "01000000000000002x"}) {
            card.setTag(bad);
            assertFalse(bad, v.validate(card));
            assertEquals(State.ERROR, card.getState());
            assertEquals(View.VISIBLE, error.getVisibility());
        }
        // A blank tag is treated like no scanned value at all.
        card.setTag("   ");
        assertNull(v.validate(card));
        assertNull(v.validate(field(4, "")));
    }

    @Test
    public void giftCardPinIsExactlyFourDigitsAfterTrimming() {
        // Surrounding spaces are trimmed before the four-digit check.
        SparEditText pin = field(5, " 1234 ");
        PinFieldValidator v = new PinFieldValidator(pin);
        assertTrue(v.validate(pin));
        for (String bad : new String[]{"123", "12345"}) {
            pin.setText(bad);
            assertFalse(bad, v.validate(pin));
            // A PIN of the wrong length fails but, unlike the other validators, leaves the field's
            // state at NONE.
            assertEquals(State.NONE, pin.getState());
        }
        assertNull(v.validate(field(6, "1234")));
    }
}

/*
 * Runs the whole NFC-card journey through the Host screen driver, under an application set up as a
 * phone with NFC. The steps are sign-in on the first start, the loyalty card login, the
 * application form, activation with a code, and the till's reads. The activation code reaches the
 * test only through standard output, which is captured while the form is sent and then searched
 * with a regex. The till at the end is the APDU helper from the device tests, talking to the
 * card-emulation side.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import hu.spar.mobile.R;
import plus.spar.si.ui.myspar.MySparNfcTutorialActivity;
import start.Host;
import start.LocalServerRule;

/**
 * The NFC card on a phone with NFC: a signed-in card holder applies for it, activates it with the
 * code the loyalty service mails, and the till reads the card through the card-emulation service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Jobs.NfcPhone.class)
public class NfcCardJobTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();
    /**
     * The application context, used only to look up the invalid-code error string.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCardHolderAppliesForTheNfcCardActivatesItWithTheMailedCodeAndPaysAtTheTill() throws Exception {
        Host host = new Host();
        Jobs.annaSignsInOnTheFirstStart(host);
        host.tap("fab_navbar_supershop");
        host.findOf(ViewPager.class).setCurrentItem(1); // the loyalty card's page: its sign-in
        host.pass(2000);
        host.type("et_ss_password", "anna1234");
        host.tap("btn_login");
        host.pass(2000);
        host.findOf(ViewPager.class).setCurrentItem(3); // the NFC card's page
        host.pass(2000);
        host.tap("btn_apply_for_card");
        host.type("et_mobile_number", "+36301234567");
        host.type("et_email", "anna@example.com");
        host.tap("cb_privacy");
        // System.out is swapped for a buffer only around the apply tap. It is restored in finally,
        // so a failing tap cannot leave the console redirected for later tests.
        PrintStream console = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            host.tap("btn_apply");
            host.pass(2000);
        } finally {
            System.setOut(console);
        }
        // The code is the run of eight digits that follows the sentence naming the new NFC card's
        // number in the captured output.
        Matcher code = Pattern.compile("activation code of your NFC card 8000000000018 is (\\d{8})").matcher(mail.toString());
        // When no code is found, the whole captured output becomes the failure message.
        assertTrue(mail.toString(), code.find());
        // The e-mail field must still hold the typed address after the form is sent.
        assertEquals("anna@example.com", ((TextView) host.find("et_email")).getText().toString());

        // A wrong code is built by flipping only the last digit between 0 and 1, so it always
        // differs from the right one. For example, 12345670 becomes 12345671, and 12345678 (like
        // any other last digit) becomes 12345670.
        String wrong = code.group(1).substring(0, 7) + (code.group(1).charAt(7) == '0' ? '1' : '0');
        host.type("et_otp", wrong);
        host.tap("btn_download_card");
        host.pass(2000);
        // The error is found by its localised string resource, so the check follows the app's
        // wording rather than a fixed text.
        assertNotNull(host.screen(), host.find(context.getString(R.string.hce_error_code_invalid)));
        // The error dialog is dismissed before the right code goes into the same field.
        host.tap("btn_positive");
        host.type("et_otp", code.group(1));
        host.tap("btn_download_card");
        host.pass(4000);
        // back on the NFC card's page, which now offers the tutorial
        host.tap("btn_show_nfc_tutorial");
        assertEquals(MySparNfcTutorialActivity.class, host.top().getClass());

        // The till's exchanges are checked as exact hex strings in the order given, so they depend
        // on the card issued above.
        DeviceJobsTest.Till till = new DeviceJobsTest.Till();
        assertEquals("6F1D840BF045727374654875535348A50E500C446174612053746F726167659000", till.apdu(DeviceJobsTest.SELECT_AID));
        assertEquals("80409000", till.apdu("00A4000C020001"));
        assertEquals("5A078000000000018F9000", till.apdu("00B0000000"));
        assertEquals("80409000", till.apdu("00A4000C020002"));
        assertEquals("5F200B4B4F5641435320414E4E419000", till.apdu("00B0000000"));
    }
}

/*
 * Covers the account tasks on the real screens through the Host driver and the local server, using
 * the shared Jobs helpers for onboarding, the sign-in form, and the tour and terms. Private
 * helpers hold the shared steps: leaving onboarding's sign-in step by a chosen button, setting and
 * confirming a date picker, signing the seed user in and opening account deletion, and checking
 * that the app ended signed out on the guest More tab. Card-number fields keep their button
 * disabled for a short number and enable it once a full number and a birth date are given.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import plus.spar.si.api.DataManager;
import plus.spar.si.ui.main.MainActivity;
import plus.spar.si.ui.myspar.MySparDeleteAccountFragment;
import plus.spar.si.ui.myspar.supershop.MySparSSRegisterActivity;
import plus.spar.si.ui.onboarding.OnboardingConnectSuperShopCardActivity;
import start.Host;
import start.LocalServerRule;

/**
 * The account jobs on the app's screens: signing in and registering through the sign-in service's
 * form, connecting a loyalty card and registering it into the programme, signing in from the cards
 * screen, deleting the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Jobs.App.class)
public class SignInJobsTest {
    @Rule
    public final LocalServerRule server = new LocalServerRule();
    private final Host host = new Host();

    /** A first start through onboarding, leaving its sign-in step with the given button. */
    private void firstStart(String signInStepButton) {
        Jobs.toOnboardingSignIn(host);
        // The button tapped decides which path onboarding takes next: registering or logging in,
        // in the tests below.
        host.tap(signInStepButton);
        host.pass(1000);
    }

    /** The open date picker set to the given day and confirmed. */
    private void pickDate(int year, int month, int day) {
        // DatePicker months count from zero, so the month is lowered by one: pickDate(1992, 7, 21)
        // calls updateDate(1992, 6, 21) for 21 July 1992.
        host.findOf(DatePicker.class).updateDate(year, month - 1, day);
        // button1 is the platform's id for the dialog's positive button, which confirms the date.
        host.tap("button1");
    }

    private void signInAnnaAndOpenDeleteAccount() {
        Jobs.annaSignsInOnTheFirstStart(host);
        host.tap("navbar_action_more");
        host.tap("Delete account");
    }

    private void assertSignedOutOnTheGuestMoreTab() {
        // The signed-out state is checked four ways: the main activity is on top, the data manager
        // reports no user, the More tab shows About, and its Delete account entry is gone.
        assertEquals(MainActivity.class, host.top().getClass());
        assertFalse(DataManager.getInstance().isUserSignedIn());
        assertNotNull(host.screen(), host.find("About"));
        assertNull(host.screen(), host.find("Delete account"));
    }

    @Test
    public void aSeedUserSignsInThroughTheFormAndSeesTheirReceipts() {
        Jobs.annaSignsInOnTheFirstStart(host);
        host.tap("navbar_action_receipts");
        host.pass(2000);
        assertNotNull(host.screen(), host.find("Supermarket Nyugati"));
    }

    @Test
    public void aRegisteredAccountSigningInFromTheCardsScreenConnectsACardAndSeesTheSignedInMoreTab() {
        // The account is registered through onboarding and then signed out. The later sign-in from
        // the cards screen therefore meets an existing account that has no card.
        firstStart("btn_onboarding_login_register");
        host.tap("btn_accept");
        host.pass(1000);
        // The form is filled with label and value pairs.
        Jobs.submitSignInForm(host, "E-mail", "cili@example.com", "Password", "cili1234", "First name", "Cili", "Last name", "Szabó");
        Jobs.tourAndTerms(host);
        host.tap("navbar_action_more");
        host.tap("sign_out_item");
        // Signing out has to be confirmed through the dialog's positive button.
        host.tap("btn_positive");
        host.tap("fab_navbar_supershop");
        host.pass(1000);
        host.tap("btn_login");
        Jobs.submitSignInForm(host, "E-mail", "cili@example.com", "Password", "cili1234");
        // the account has no card: the app sends it to connect one
        assertEquals(OnboardingConnectSuperShopCardActivity.class, host.top().getClass());
        TextView card = (TextView) host.find("et_card_number");
        // Focusing the empty card field must leave it empty after a short pass.
        card.requestFocus();
        host.pass(200);
        assertEquals("", card.getText().toString());
        // A five-digit number keeps connect disabled. The full thirteen-digit number plus a birth
        // date must enable it.
        host.type("et_card_number", "12345");
        assertFalse(host.find("btn_connect").isEnabled());
        host.type("et_card_number", "9000000000032");
        host.tap("et_dob");
        pickDate(1992, 7, 21);
        assertTrue(host.find("btn_connect").isEnabled());
        host.tap("btn_connect");
        host.pass(2000);
        // The connected card is shown grouped in fours, which is how the test finds it.
        assertNotNull(host.screen(), host.find("9000 0000 0003 2"));
        // Closing leads through the tour and terms, after which the More tab must offer account
        // deletion.
        host.tap("action_close");
        Jobs.tourAndTerms(host);
        assertNotNull(host.screen(), host.find("Delete account"));
    }

    @Test
    public void anEmployeeRemovesTheirCardAndConnectsItAgain() {
        // This account signs in through onboarding's login button and already has a card, which is
        // removed and then connected again with its birth date.
        firstStart("btn_onboarding_login_login");
        Jobs.submitSignInForm(host, "E-mail", "bela@example.com", "Password", "bela1234");
        host.tap("navbar_action_more");
        host.tap("Loyalty card");
        host.pass(2000);
        host.tap("Remove card");
        // Removal is confirmed in a dialog through its Remove button.
        host.tap("Remove");
        host.pass(2000);
        host.tap("Connect card");
        host.pass(1000);
        host.type("et_card_number", "9000000000025");
        host.tap("et_dob");
        pickDate(1979, 11, 3);
        host.tap("btn_connect");
        host.pass(2000);
        assertNotNull(host.screen(), host.find("9000 0000 0002 5"));
    }

    @Test
    public void aCardRegistersIntoTheLoyaltyProgrammeThroughToTheSuccessScreen() {
        // as the cards screen opens it for the account's card
        Bundle arguments = new Bundle();
        // The number goes into a Bundle that is handed over as the placeholder activity's
        // arguments extra.
        arguments.putString("SSRegistrationCardNum", "9000000000032");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MySparSSRegisterActivity.class)
                .putExtra("FragmentPlaceHolderActivity.arguments", arguments));
        host.pass(1000);
        host.type("et_card_number", "12345");
        assertFalse(host.find("btn_register").isEnabled());
        // The field must accept the number typed with spaces, grouped the way the app shows it.
        host.type("et_card_number", "9000 0000 0003 2");
        host.tap("et_dob");
        pickDate(1992, 7, 21);
        assertTrue(host.find("btn_register").isEnabled());
        host.tap("btn_register");
        host.pass(1000);
        host.type("et_name", "Cili");
        host.type("et_surname", "Szabó");
        host.type("et_email", "cili@example.com");
        host.type("et_postal_code", "1052");
        host.pass(1000);
        host.type("et_street", "Váci utca");
        host.type("et_house_number", "1");
        host.tap("btn_confirm");
        host.pass(1000);
        // The success screen masks the e-mail, keeping its first letter and its domain.
        assertNotNull(host.screen(), host.find("We sent a confirmation e-mail to c***@example.com."));
    }

    @Test
    public void deletingTheAccountWithReLoginEndsSignedOutOnTheGuestMoreTab() {
        signInAnnaAndOpenDeleteAccount();
        // Deletion needs a confirmation tap, a positive dialog answer, and the password again
        // through the sign-in form.
        host.tap("btn_delete_account_confirmation");
        host.tap("btn_positive");
        Jobs.submitSignInForm(host, "Password", "anna1234");
        // the server deleted it: the app tells where the e-mail went, and OK signs out
        host.tap("btn_positive");
        assertSignedOutOnTheGuestMoreTab();
    }

    @Test
    public void leavingAConfirmedDeletionWithBackSignsOutWithoutACrash() {
        signInAnnaAndOpenDeleteAccount();
        // what the deletion's presenter reports once the server deleted the account
        FragmentActivity main = (FragmentActivity) host.top();
        // The delete screen sits in a child fragment manager, so the children of every top-level
        // fragment are searched, and refresh is called on each delete fragment found.
        for (Fragment stack : main.getSupportFragmentManager().getFragments()) {
            for (Fragment screen : stack.getChildFragmentManager().getFragments()) {
                if (screen instanceof MySparDeleteAccountFragment) {
                    ((MySparDeleteAccountFragment) screen).refresh();
                }
            }
        }
        // Back is pressed after that report, and the app must then be signed out on the guest More
        // tab.
        host.back();
        assertSignedOutOnTheGuestMoreTab();
    }
}

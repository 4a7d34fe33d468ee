/*
 * Drives the loyalty-card data manager's calls against the local server that the rule starts. A
 * user is already signed into the app, with a card code that the @Before step parses from JSON.
 * Most tests first log the card in with its password through the login helper, which routes the
 * listener-based call through Jobs.get, and then read balances, history or coupons, or buy one.
 * Registration and postal-code lookups run without that login. A purchase changes the balance and
 * the history, so later reads in the same test see it.
 */
package jobs;

import static jobs.Jobs.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.LocalServerRule;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

import app.core.ErrorMessages;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.SSApiRequestException;
import plus.spar.si.api.SSBuyLowBalanceException;
import plus.spar.si.api.SuperShopDataManager;
import plus.spar.si.api.auth.SparUser;
import plus.spar.si.api.auth.UserCardResponse;
import plus.spar.si.api.supershop.FullBuyCouponSSResponse;
import plus.spar.si.api.supershop.FullCouponDetailsSSResponse;
import plus.spar.si.api.supershop.FullLocByZipSSResponse;
import plus.spar.si.api.supershop.FullRegisterSSResponse;
import plus.spar.si.api.supershop.LocByZipSSRequest;
import plus.spar.si.api.supershop.LoginSSResponse;
import plus.spar.si.api.supershop.RegisterSSRequest;
import plus.spar.si.api.supershop.SSCoupon;
import plus.spar.si.api.supershop.SSHistory;
import plus.spar.si.api.supershop.SSOptions;

/**
 * The loyalty-program jobs of a signed-in user whose account holds loyalty card 9000000000018: login
 * with points, card info, history, coupons, buying a coupon with points, registration, postal codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Jobs.App.class)
public class LoyaltyJobsTest {
    /**
     * The card code goes into the user's card JSON, is used for every login, and is expected back
     * from getCardInfo, so all three must agree.
     */
    private static final String CARD = "9000000000018";
    @Rule
    public final LocalServerRule server = new LocalServerRule();
    private SuperShopDataManager ss;

    @Before
    public void signIn() throws Exception {
        // The manager instance is fetched once per test and kept in the field for every later
        // call.
        ss = SuperShopDataManager.getInstance();
        DataManager dm = DataManager.getInstance();
        SparUser user = new SparUser();
        user.setId("100001");
        user.setName("Anna");
        user.setEmail("anna@example.com");
        // The card is built by parsing a JSON object through the app's own data parser, and only
        // its code field is given.
        user.setSuperShopCard(dm.getDataParser().toObject("{\"code\":\"" + CARD + "\"}", UserCardResponse.class));
        // This signs the user into the app itself; the card's own login is a separate step that
        // the tests take through login.
        dm.onUserSignIn(user, false, false);
    }

    /**
     * This waits for the card login's result through Jobs.get. Tests that expect a failure use
     * Jobs.call instead and read its failure field.
     */
    private LoginSSResponse login(String password) throws Exception {
        return get(l -> ss.login(CARD, password, l));
    }

    @Test
    public void loginShowsTheHolderAndPointsAndCardInfoTheCard() throws Exception {
        LoginSSResponse login = login("anna1234");
        assertEquals("2350", login.getCreditBalance());
        assertEquals("Kovács Anna", login.getNameOnCard());
        assertTrue(ss.isUserSignedIn());
        // Card info comes back as a list, and its first entry must be the card that logged in.
        assertEquals(CARD, get(ss::getCardInfo).getResponse().getCardInfo().get(0).getCardNumber());
    }

    @Test
    public void aWrongPasswordIsRefusedAndSignsNobodyIn() throws Exception {
        // The type argument is written out because only the result's failure field is read, so no
        // assignment target fixes the type.
        Throwable failure = Jobs.<LoginSSResponse>call(l -> ss.login(CARD, "wrong", l)).failure;
        // The cast to the request exception exposes the status code, which must be 602 for a bad
        // password.
        assertEquals(602, ((SSApiRequestException) failure).getStatusCode());
        // The user-facing message built from the failure must mention the password.
        assertTrue(ErrorMessages.getErrorTitleAndMessage(null, failure, false).second.contains("password"));
        // A refused login must leave the card manager signed out.
        assertFalse(ss.isUserSignedIn());
    }

    @Test
    public void historyListsThePointMovements() throws Exception {
        login("anna1234");
        List<SSHistory> history = get(ss::getHistory).getResponse().getHistory();
        // The points are compared as one list, so the order of the movements matters as well as
        // their values.
        assertEquals(List.of(120L, 45L, -500L), history.stream().map(SSHistory::getPoints).collect(Collectors.toList()));
        assertEquals("Supermarket Nyugati", history.get(0).getPartner());
    }

    @Test
    public void couponsListTheProgramsOffersWithTheirPoints() throws Exception {
        login("anna1234");
        List<SSCoupon> coupons = get(ss::getCoupons).getResponse().getOffers().getCoupons();
        assertEquals(List.of("coffee-20", "bakery-1000", "weekend-trip"),
                coupons.stream().map(SSCoupon::getSlug).collect(Collectors.toList()));
        assertEquals(500, coupons.get(0).getPoints());
        // The details call takes the first coupon's slug, which ties the listed slug to the coffee
        // offer's title.
        assertEquals("20% off coffee", Jobs.<FullCouponDetailsSSResponse>get(l -> ss.getCouponDetails("coffee-20", l)).getResponse().getOffer().getOffer().getTitle());
    }

    @Test
    public void buyingACouponDeductsItsPoints() throws Exception {
        login("anna1234");
        FullBuyCouponSSResponse bought = get(l -> ss.buyCoupon("coffee-20", l));
        // Only a non-blank transaction id is required, because its value comes from the server.
        assertFalse(bought.getResponse().getOffer().getTransactionId().isBlank());
        // The purchase must show as the first history entry, with the coupon's title as partner
        // and its 500 points taken off.
        SSHistory newest = get(ss::getHistory).getResponse().getHistory().get(0);
        assertEquals(-500, newest.getPoints());
        assertEquals("20% off coffee", newest.getPartner());
        // A fresh login reads the balance again: 2350 before, minus the 500-point coupon, gives
        // 1850.
        assertEquals("1850", login("anna1234").getCreditBalance());
    }

    @Test
    public void buyingWithTooFewPointsFailsAsLowBalance() throws Exception {
        login("anna1234");
        // This coupon is expected to cost more than the balance, and the buy must fail with the
        // low-balance exception type rather than a plain request error. The failure's text serves
        // as the assertion message.
        Throwable failure = Jobs.<FullBuyCouponSSResponse>call(l -> ss.buyCoupon("weekend-trip", l)).failure;
        assertTrue(String.valueOf(failure), failure instanceof SSBuyLowBalanceException);
    }

    @Test
    public void registrationStepOneAcceptsCardAndBirthDateAndAsksForDetails() throws Exception {
        // Registration runs with no card login, for another card and a birth date.
        FullRegisterSSResponse step = get(l -> ss.register(new RegisterSSRequest("9000000000032", "1992-07-21"), l));
        // The meta status must be 202, and the manager must remember that the first step is done.
        assertEquals(202, step.getMeta().getStatus());
        assertTrue(ss.getRegistrationFirstStepDone());
    }

    @Test
    public void postalCodeGivesItsTowns() throws Exception {
        // The zip lookup returns options, and the first option's value is the town name.
        List<SSOptions> towns = Jobs.<FullLocByZipSSResponse>get(l -> ss.getLocationByZip(new LocByZipSSRequest("2040"), l)).getResponse().getOptions();
        assertEquals("Budaörs", towns.get(0).getValue());
    }
}

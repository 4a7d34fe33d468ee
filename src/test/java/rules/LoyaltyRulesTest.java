/*
 * Covers rules around the loyalty service. SSErrorHelper turns a status code, message, earlier
 * throwable and form list into one exception and labels form errors. CardInfoDataLoader decides
 * when cached card info is stale, a gift card decides its own validity, and ExposedContentManager
 * saves show counters. The tests change process-wide singletons directly (SuperShopDataManager
 * flags and timestamp, ApplicationState's current activity, SettingsManager counters), so each
 * sets the state it reads before reading it.
 */
package rules;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import app.error.CardInfoDataLoader;
import plus.spar.si.ApplicationState;
import plus.spar.si.api.*;
import plus.spar.si.api.auth.Barcode;
import plus.spar.si.api.catalog.BarcodeType;
import plus.spar.si.api.myspar.giftcard.GiftCard;
import plus.spar.si.api.promo.*;
import plus.spar.si.api.supershop.*;

/** Loyalty-service error mapping, card-info staleness, gift-card validity and the exposed-content show counters. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyRulesTest {
    private final ApiDataParser parser = new ApiDataParser();
    /**
     * Shared mapper from status codes to exceptions; its session-error path also resets flags on
     * SuperShopDataManager.
     */
    private final SSErrorHelper helper = SSErrorHelper.INSTANCE;

    @Test
    public void sessionErrorsAskForAuthAndDropTheSessionFlags() {
        SuperShopDataManager ss = SuperShopDataManager.getInstance();
        // Each code starts from a fully set session, so the reset is observed for every one of
        // them.
        for (int code : new int[]{320, 501, 313}) {
            ss.setAuthDone(true);
            ss.setRegistrationFirstStepDone(true);
            ss.tokenRefreshInProgress = true;
            // The helper must return an auth-required exception and also clear the auth,
            // first-registration-step and token-refresh flags.
            assertTrue(helper.getParsedError(code, "x", null, null) instanceof SSAuthRequiredException);
            assertFalse(ss.getAuthDone());
            assertFalse(ss.getRegistrationFirstStepDone());
            assertFalse(ss.tokenRefreshInProgress);
        }
        // 312 asks for a new login rather than auth.
        assertTrue(helper.getParsedError(312, null, null, null) instanceof SSReLoginRequiredException);
        // A code with no mapping resolves to UNKNOWN.
        assertEquals(SSErrorCode.UNKNOWN, SSErrorCode.Companion.fromCode(999));
    }

    @Test
    public void otherStatusesBecomeRequestErrorsCarryingTheFormAndKnownErrorsPassThrough() {
        // earlier is the form list carried by a previous request error; given is a list passed in
        // directly.
        List<SSForm> earlier = Collections.singletonList(parser.toObject("{\"name\":\"zipcode\"}", SSForm.class));
        List<SSForm> given = Collections.singletonList(parser.toObject("{\"name\":\"email\"}", SSForm.class));
        SSApiRequestException prev = new SSApiRequestException(502, new ApiErrorResponse("502", "old"), earlier);

        // An unmapped status with a previous request error keeps that error's form list when no
        // new list is passed.
        SSApiRequestException e = (SSApiRequestException) helper.getParsedError(602, "Not allowed", prev, null);
        assertEquals(602, e.getStatusCode());
        assertEquals("Not allowed", e.getResponse().getMessage());
        assertSame(earlier, e.getForm());
        // A form list passed in takes precedence over the one on the previous error.
        assertSame(given, ((SSApiRequestException) helper.getParsedError(502, "m", prev, given)).getForm());

        ApiRequestException api = new ApiRequestException(500, new ApiErrorResponse("500", "down"));
        // A previous plain ApiRequestException comes back as the same object, even for session
        // code 320.
        assertSame(api, helper.getParsedError(320, null, api, null));
        Throwable io = new java.io.IOException("offline");
        // Any other previous throwable passes through unchanged. With none at all, an exception
        // with a fixed message is built.
        assertSame(io, helper.getParsedError(0, null, io, null));
        assertEquals("Result exception was null!!!", helper.getParsedError(0, null, null, null).getMessage());
    }

    @Test
    public void formErrorsNameTheFieldTheServerComplainsAbout() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The field name selects a label from resources that prefixes the server message;
        // email_confirm shares the e-mail label.
        assertEquals("Surname: required", helper.getEnrichedFormError(ctx, parser.toObject("{\"name\":\"firstname\",\"error_msg\":\"required\"}", SSForm.class)));
        assertEquals("E-mail: taken", helper.getEnrichedFormError(ctx, parser.toObject("{\"name\":\"email_confirm\",\"error_msg\":\"taken\"}", SSForm.class)));
        // A field with no label, such as birthdate, gives the bare server message.
        assertEquals("too young", helper.getEnrichedFormError(ctx, parser.toObject("{\"name\":\"birthdate\",\"error_msg\":\"too young\"}", SSForm.class)));
    }

    @Test
    public void cardInfoIsStaleWhenNeverLoadedFromTheFutureOrOlderThanTwoMinutes() {
        SuperShopDataManager ss = SuperShopDataManager.getInstance();
        long now = System.currentTimeMillis();
        // -1 stands for card info that was never loaded.
        ss.cardInfoLastTimestamp = -1;
        assertTrue(CardInfoDataLoader.isCardInfoStale());
        // Card info 60 seconds old is still fresh.
        ss.cardInfoLastTimestamp = now - 60_000;
        assertFalse(CardInfoDataLoader.isCardInfoStale());
        // 150 seconds is beyond the two-minute limit.
        ss.cardInfoLastTimestamp = now - 150_000;
        assertTrue(CardInfoDataLoader.isCardInfoStale());
        // A timestamp ahead of the clock also counts as stale.
        ss.cardInfoLastTimestamp = now + 60_000;
        assertTrue(CardInfoDataLoader.isCardInfoStale());
    }

    /**
     * Sets only the four fields that validity depends on; the six remaining constructor arguments
     * are null.
     */
    private static GiftCard card(String serial, String pin, Barcode barcode, Date created) {
        return new GiftCard(serial, pin, barcode, created, null, null, null, null, null, null);
    }

    @Test
    public void giftCardNeedsSerialPinBarcodeAndCreationDate() {
        Barcode code = new Barcode("010000000000000021", BarcodeType.EAN_13);
        Date now = new Date();
        assertTrue(card("S1", "1234", code, now).isValid());
        // A serial made only of a space fails just as a missing one would.
        assertFalse(card(" ", "1234", code, now).isValid());
        assertFalse(card("S1", null, code, now).isValid());
        assertFalse(card("S1", "1234", null, now).isValid());
        assertFalse(card("S1", "1234", code, null).isValid());
    }

    @Test
    public void shownContentStoresItsCounterAndLeavesTheRestOfTheStack() {
        // get() only constructs the activity; onActivityStarted then registers it as
        // ApplicationState's current activity before any content is opened.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ApplicationState.getInstance().onActivityStarted(activity);
        try {
            // The map below pairs each content with the counter value that is saved under its id
            // when that content is opened.
            ExposedContent a = parser.toObject("{\"id\":\"a\",\"show\":3}", ExposedContent.class);
            ExposedContent b = parser.toObject("{\"id\":\"b\",\"show\":0}", ExposedContent.class);
            LinkedHashMap<ExposedContent, Integer> m = new LinkedHashMap<>();
            m.put(a, 2);
            m.put(b, 0);
            ExposedContentStack stack = new ExposedContentStack(m);
            // The first open handles only the head of the ordered map: a's 2 is saved under "a"
            // and a is removed, while b is left unsaved.
            ExposedContentManager.getInstance().openExposedContent(activity, stack);
            HashMap<String, Integer> counters = SettingsManager.getExposedContentCounters();
            assertEquals(Integer.valueOf(2), counters.get("a"));
            assertNull(counters.get("b"));
            assertEquals(Collections.singleton(b), stack.getExposedContents().keySet());

            // The second open handles b, saving 0 and emptying the stack.
            ExposedContentManager.getInstance().openExposedContent(activity, stack);
            assertEquals(Integer.valueOf(0), SettingsManager.getExposedContentCounters().get("b"));
            assertTrue(stack.getExposedContents().isEmpty());
        } finally {
            ApplicationState.getInstance().onActivityStopped(activity);
        }
    }
}

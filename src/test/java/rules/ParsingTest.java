/*
 * Checks what ApiDataParser makes of JSON dates, how JwtUtils decides an access token is close to
 * expiry, and that a parsed Shop survives a Parcel round trip. Inputs are built inline: read()
 * wraps a date text as a JSON string, and jwt() assembles a token from base64url header and
 * payload parts.
 */
package rules;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

import app.core.JwtUtils;
import plus.spar.si.api.ApiDataParser;
import plus.spar.si.api.location.Shop;

/**
 * What the app reads from server payloads: dates in JSON, the expiry of its access token and a shop
 * as it is handed on between screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsingTest {
    private final ApiDataParser parser = new ApiDataParser();

    private long read(String date) {
        // Quoting turns the text into a JSON string, so the parser's Date handling is the path
        // under test.
        Date d = parser.toObject("\"" + date + "\"", Date.class);
        return d.getTime();
    }

    @Test
    public void jsonDatesAreReadWithOrWithoutMillisAndBadOnesBecomeTheEpoch() {
        assertEquals(Instant.parse("2024-03-05T10:20:30.123Z").toEpochMilli(), read("2024-03-05T10:20:30.123Z"));
        assertEquals(Instant.parse("2024-03-05T10:20:30Z").toEpochMilli(), read("2024-03-05T10:20:30Z"));
        // A +0200 offset without a colon is applied, so 12:20 local time is 10:20 UTC.
        assertEquals(Instant.parse("2024-03-05T10:20:30Z").toEpochMilli(), read("2024-03-05T12:20:30+0200"));
        // A failed parse is not thrown but becomes the epoch, 0 ms.
        assertEquals("colon offsets are not accepted", 0, read("2024-03-05T10:20:30+00:00"));

        Date written = new Date(Instant.parse("2024-03-05T10:20:30.123Z").toEpochMilli());
        // A Date is written with milliseconds and a +0000 offset.
        assertEquals("\"2024-03-05T10:20:30.123+0000\"", parser.toString(written));
    }

    private static String jwt(String payload) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        // Header and payload are unpadded base64url; the third part is a placeholder that the
        // expiry check accepts.
        return b.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".sig";
    }

    @Test
    public void tokenIsNearExpiryWithinTheRefreshMarginAndNeverWhenUnreadable() {
        Context ctx = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000;
        // exp is in seconds: 30 seconds ahead falls inside the refresh margin, while 600 seconds
        // ahead does not.
        assertTrue(JwtUtils.INSTANCE.isTokenNearExpiry(jwt("{\"exp\":" + (now + 30) + "}"), parser, ctx));
        assertFalse(JwtUtils.INSTANCE.isTokenNearExpiry(jwt("{\"exp\":" + (now + 600) + "}"), parser, ctx));
        // A payload without exp, a token without dots and an undecodable payload all report that
        // the token is not near expiry.
        assertFalse(JwtUtils.INSTANCE.isTokenNearExpiry(jwt("{\"sub\":\"u1\"}"), parser, ctx));
        assertFalse(JwtUtils.INSTANCE.isTokenNearExpiry("no-dots-here", parser, ctx));
        assertFalse(JwtUtils.INSTANCE.isTokenNearExpiry("a.%%%.c", parser, ctx));
    }

    @Test
    public void aShopKeepsItsWeekdayHoursThroughAParcel() {
        Shop shop = parser.toObject("{\"id\": 1, \"title\": \"Nyugati\", \"openhours\": {\"mon\": {\"open\": \"07:00\", "
                + "\"close\": \"21:00\"}}}", Shop.class);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(shop, 0);
        // Rewinds to the start so the read begins at the parcelable just written.
        parcel.setDataPosition(0);
        Shop restored = parcel.readParcelable(Shop.class.getClassLoader());
        parcel.recycle();
        // The mon entry must come back with its weekday set to Calendar.MONDAY.
        assertEquals(Calendar.MONDAY, restored.getOpenHours().getMon().getDayOfWeek());
    }
}

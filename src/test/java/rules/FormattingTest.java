/*
 * Pins the texts that screens show. It covers PriceFormatter's grouped amounts and its price
 * binding, Price addition, and the FormatUtils helpers for prices, dates, durations, distances,
 * item counts, card numbers and barcodes, plus its list-move helper. Each test calls the static
 * helpers directly. Units and word forms come from the Robolectric application context held in the
 * ctx and res fields.
 */
package rules;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.*;

import app.core.PriceFormatter;
import plus.spar.si.api.ApiDataParser;
import plus.spar.si.api.catalog.*;
import plus.spar.si.ui.utils.FormatUtils;
import plus.spar.si.ui.utils.FormatUtils.DateRangeStatus;

/** Prices, amounts, dates and the other texts the screens show, as FormatUtils and PriceFormatter make them. */
@RunWith(RobolectricTestRunner.class)
public class FormattingTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Resources res = ctx.getResources();
    /**
     * One day in milliseconds. It is used to build dates a day either side of now and to round an
     * elapsed time to whole days.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void amountsGroupThousandsWithDotsAndKeepTheSignApart() {
        // Digits are grouped in threes from the right with dots: 1234567 gives 1.234.567.
        assertEquals("1.234.567", PriceFormatter.formatInteger(1234567));
        assertEquals("999", PriceFormatter.formatInteger(999));
        // The sign stays outside the grouping, so -1500 becomes -1.500.
        assertEquals("-1.500", PriceFormatter.formatInteger(-1500));

        Price p = new Price(1234, 5);
        assertEquals("1.234", p.getStringInteger());
        // The fraction is zero-padded to two digits, so 5 hundredths prints as 05.
        assertEquals("05", p.getStringFraction());
        // A null price formats as zero with the currency unit.
        assertEquals("0 Ft", PriceFormatter.formatPriceInteger(res, null));
        // The digits form skips thousands grouping.
        assertEquals("1234567 Ft", PriceFormatter.formatPriceDigits(res, new Price(1234567, 0)));
        // The saving form puts a minus in front of a positive price.
        assertEquals("-1.500 Ft", PriceFormatter.formatSavingPrice(res, new Price(1500, 0)));
    }

    @Test
    public void addingPricesWorksInHundredthsAndCarriesTheSign() {
        // Worked in hundredths: 1250 - 375 = 875, giving 8 and 75 with a positive sign.
        Price sum = new Price(12, 50);
        sum.addPrice(new Price(3, 75, true));
        assertEquals(8, (int) sum.getInteger());
        assertEquals(75, (int) sum.getFraction());
        assertFalse(sum.isNegative());

        Price debt = new Price(1, 0);
        // 100 - 350 = -250, so the magnitude 2 and 50 is kept and the sign moves to the negative
        // flag, which getStringInteger prints as -2.
        debt.addPrice(new Price(3, 50, true));
        assertEquals(2, (int) debt.getInteger());
        assertEquals(50, (int) debt.getFraction());
        assertTrue(debt.isNegative());
        assertEquals("-2", debt.getStringInteger());
    }

    @Test
    public void priceTextsParseWholeAndFractionPartsOrGiveNull() {
        // The text is split into a whole part and a fraction part.
        Price p = FormatUtils.parsePrice("12.50");
        assertEquals(12, (int) p.getInteger());
        assertEquals(50, (int) p.getFraction());
        assertEquals(7, (int) FormatUtils.parsePrice("7").getInteger());
        // For 1.2.3 the expected result is whole part 1 and fraction 0.
        Price odd = FormatUtils.parsePrice("1.2.3");
        assertEquals(1, (int) odd.getInteger());
        assertEquals(0, (int) odd.getFraction());
        // Non-numeric text and null both give null instead of throwing.
        assertNull(FormatUtils.parsePrice("abc"));
        assertNull(FormatUtils.parsePrice(null));
    }

    @Test
    public void catalogPriceShowsPromoPriceBeforePercentageElseHidesBoth() {
        ApiDataParser parser = new ApiDataParser();
        // vis[0] and vis[1] hold the price and promo visibilities; text[0] and text[1] hold the
        // promo and percentage texts. The display callbacks below write them.
        int[] vis = new int[2];
        String[] text = new String[2];
        // Records only what the assertions read; the background and colour setters do nothing.
        PriceFormatter.PriceDisplay d = new PriceFormatter.PriceDisplay() {
            public void setPercentageText(String t) { text[1] = t; }
            public void setPriceVisibility(int v) { vis[0] = v; }
            public void setPromoVisibility(int v) { vis[1] = v; }
            public void setPriceBackgroundRes(int r) { }
            public void setPercentageBackgroundRes(int r) { }
            public void setPriceTextColorRes(int c) { }
            public void setPromoText(String t) { text[0] = t; }
        };
        // With a promo price, the price block shows the grouped 1.299 and the promo block is
        // hidden, even though a percentage is also present.
        PriceFormatter.bindItemPrice(parser.toObject("{\"promoPrice\":{\"integer\":1299,\"fraction\":0},\"promoPercentage\":\"-20%\"}", CatalogItem.class), d, true);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(vis[0], vis[1]));
        assertEquals("1.299", text[0]);
        // Without a promo price, the percentage fills the promo block and the price block is
        // hidden.
        PriceFormatter.bindItemPrice(parser.toObject("{\"promoPercentage\":\"-20%\"}", CatalogItem.class), d, false);
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(vis[0], vis[1]));
        assertEquals("-20%", text[1]);
        // With neither field, both blocks are hidden.
        PriceFormatter.bindItemPrice(parser.toObject("{}", CatalogItem.class), d, false);
        assertEquals(Arrays.asList(View.GONE, View.GONE), Arrays.asList(vis[0], vis[1]));
    }

    @Test
    public void promotionStatusComesFromExpiredFlagFirstThenFromTheStartDate() {
        // A whole day either side of now keeps the comparisons clear of the current instant.
        Date future = new Date(System.currentTimeMillis() + DAY);
        Date past = new Date(System.currentTimeMillis() - DAY);
        assertEquals(DateRangeStatus.IN_FUTURE, FormatUtils.rangeStatusFor(future, false));
        assertEquals(DateRangeStatus.VALID, FormatUtils.rangeStatusFor(past, false));
        // The expired flag wins over a start date that is still ahead.
        assertEquals(DateRangeStatus.EXPIRED, FormatUtils.rangeStatusFor(future, true));
        // A missing start date counts as not yet started.
        assertEquals(DateRangeStatus.IN_FUTURE, FormatUtils.rangeStatusFor(null, false));

        // With no date, getDateRangeStatus goes by the flag alone: EXPIRED if it is set, VALID
        // otherwise.
        assertEquals(DateRangeStatus.EXPIRED, FormatUtils.getDateRangeStatus(null, true));
        assertEquals(DateRangeStatus.VALID, FormatUtils.getDateRangeStatus(null, false));
        assertEquals(DateRangeStatus.IN_FUTURE, FormatUtils.getDateRangeStatus(future, false));
    }

    @Test
    public void dateRangeShowsTheYearOnlyAtTheEndWithinOneYear() {
        Calendar c = Calendar.getInstance();
        // Calendar.set keeps the seconds and milliseconds of the current time; only the printed
        // day matters here.
        c.set(2023, Calendar.MARCH, 5, 12, 0);
        Date from = c.getTime();
        c.set(2023, Calendar.NOVEMBER, 20, 12, 0);
        // Both ends fall in 2023, so only the end carries the year.
        String[] same = FormatUtils.formatDateRange(ctx, from, c.getTime()).split(" - ");
        assertFalse(same[0].contains("2023"));
        assertTrue(same[1].contains("2023"));
        c.set(2024, Calendar.JANUARY, 2, 12, 0);
        // The ends fall in different years, so both show their year.
        String[] across = FormatUtils.formatDateRange(ctx, from, c.getTime()).split(" - ");
        assertTrue(across[0].contains("2023"));
        assertTrue(across[1].contains("2024"));
        // A null start gives an empty text.
        assertEquals("", FormatUtils.formatDateRange(ctx, null, from));

        // yyyyMMdd text is read as midnight. The expected 23:00 UTC on the day before matches
        // midnight in a zone one hour ahead of UTC on that date.
        assertEquals(Instant.parse("2024-03-04T23:00:00Z").toEpochMilli(), FormatUtils.parseDate("20240305").getTime());
        assertNull(FormatUtils.parseDate("soon"));
        assertNull(FormatUtils.parseDate(null));
    }

    @Test
    public void durationsAndOpeningHoursSplitMinutesIntoHoursAndMinutes() {
        // 135 minutes splits into 2 hours and 15 minutes. A whole hour drops the minutes, and less
        // than an hour drops the hours.
        assertEquals("2 hours 15 min", FormatUtils.formatDuration(ctx, 135));
        assertEquals("1 hour", FormatUtils.formatDuration(ctx, 60));
        assertEquals("45 min", FormatUtils.formatDuration(ctx, 45));
        // Zero minutes gives an empty text.
        assertEquals("", FormatUtils.formatDuration(ctx, 0));
        // The noun form depends on the count, so 101 and 11 get different words.
        assertEquals("101 item", FormatUtils.shoppingListItemCount(ctx, 101));
        assertEquals("11 items", FormatUtils.shoppingListItemCount(ctx, 11));
    }

    @Test
    public void distancesUnderAKilometreShowInMetresLongerOnesInKilometres() {
        // Below 1000 metres the value shows in metres; 1500 becomes 1.5 km with one decimal.
        assertEquals("500 m", FormatUtils.formatDistance(ctx, 500f));
        assertEquals("1.5 km", FormatUtils.formatDistance(ctx, 1500f));
    }

    @Test
    public void twoWeeksAgoIsFourteenDaysBack() {
        // Adding half a day before dividing rounds the gap to the nearest day, so a drift such as
        // a daylight-saving hour still gives 14.
        assertEquals(14, (System.currentTimeMillis() - FormatUtils.twoWeeksAgoMillis() + DAY / 2) / DAY);
    }

    @Test
    public void cardNumbersAreRegroupedInFoursAndBarcodesSplitOneSixSix() {
        // Spaces are removed and the digits regrouped in fours, with a shorter last group:
        // 1234567890 gives 1234 5678 90.
        assertEquals("1234 5678 90", FormatUtils.formatCardNumber("12 345 67890"));
        assertEquals("1234", FormatUtils.formatCardNumber("12 34"));
        assertEquals("", FormatUtils.formatCardNumber(""));
        // A 13-digit EAN-13 code is split into groups of 1, 6 and 6 digits.
        assertEquals("3 838477 000017", FormatUtils.formatBarcode("3838477000017", BarcodeType.EAN_13, false).toString());
        // A 12-digit code is returned without spaces.
        assertEquals("383847700001", FormatUtils.formatBarcode("383847700001", BarcodeType.EAN_13, false).toString());
    }


    @Test
    public void movingAnElementShiftsTheOnesBetween() {
        List<String> l = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
        // Moves index 3 to index 1: d is taken out and reinserted, pushing b and c one place
        // right.
        FormatUtils.moveElement(l, 3, 1);
        assertEquals(Arrays.asList("a", "d", "b", "c"), l);
        // Moves index 0 to index 2: removing a shifts d and b left, then a goes in at index 2.
        FormatUtils.moveElement(l, 0, 2);
        assertEquals(Arrays.asList("d", "b", "a", "c"), l);
    }
}

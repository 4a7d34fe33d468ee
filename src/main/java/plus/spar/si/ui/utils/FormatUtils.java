/*
 * Static helpers that turn app data (dates, prices, barcodes, card numbers, shop opening hours,
 * counts and shopping lists) into display text, and parse a few string formats back into dates and
 * prices. The class holds no state. Each date method builds its own SimpleDateFormat per call, and
 * most text comes from localized string resources, read through a passed Context or the
 * application instance. Count-dependent messages pick among one, two, few and many resources by
 * explicit branching. A group of key builders joins fixed tags with positions or names.
 * updateOpenHoursViews combines the duration and label helpers to fill, show and hide four shop
 * opening-hour views.
 */
package plus.spar.si.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.util.Patterns;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.core.ViewUtils;

import hu.spar.mobile.R;

import java.text.DateFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import plus.spar.si.SparApplication;
import plus.spar.si.AppLogger;
import plus.spar.si.api.catalog.BarcodeType;
import plus.spar.si.api.catalog.Price;
import plus.spar.si.api.location.Shop;
import plus.spar.si.api.location.ShopOpenHoursDay;
import plus.spar.si.api.shoppinglist.ShoppingList;
import plus.spar.si.api.shoppinglist.ShoppingListItem;
import plus.spar.si.api.shoppinglist.ShoppingListSubscriber;

/**
 * With no fields and only static methods, calls can run in any order and from any caller. No
 * formatter is cached between calls.
 */
public class FormatUtils {

    public static String formatFullName(String name, String surname) {
        // Reads the template from the application instance rather than a caller's Context.
        Context ctx = SparApplication.getInstance();

        String fullName = ctx.getString(R.string.full_name, name, surname);

        // trim strips whitespace the template leaves at either end, as when the name or surname is
        // empty.
        return fullName.trim();
    }

    public static String formatDate(@Nullable Date date) {

        // A null date gives an empty string rather than throwing, so callers can bind the result
        // directly.
        if (date == null) {
            return "";
        }

        Locale locale = Locale.getDefault();
        // The pattern gives day and month without leading zeros, separated by dots, followed by a
        // four-digit year.
        SimpleDateFormat format =
                new SimpleDateFormat("d.M.yyyy", locale);

        return "" + format.format(date);
    }

    public static String formatDateWithTime(Context context, @Nullable Date date) {
        if (date == null) {
            return "";
        }

        Locale locale = Locale.getDefault();

        StringBuilder result = new StringBuilder();

        // The date part follows the date_format_long resource. The time part uses a fixed pattern
        // chosen by the device's 12/24-hour setting.
        SimpleDateFormat sdfDate =
                new SimpleDateFormat(context.getResources().getString(R.string.date_format_long), locale);

        result.append(sdfDate.format(date));

        result.append(", ");

        // A 24-hour device gets text like "15:05". Otherwise hh plus the am/pm marker give text
        // like "03:05 PM".
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", locale);
            result.append(sdfTime.format(date));
        } else {
            SimpleDateFormat sdfTime12h = new SimpleDateFormat("hh:mm aa", locale);
            result.append(sdfTime12h.format(date));
        }

        return result.toString();
    }

    public static String formatHistoryDate(long historyDate, Context context) {
        Resources resources = context.getResources();
        Locale locale = Locale.getDefault();
        // The argument is seconds since the epoch, and times 1000 gives the milliseconds Date
        // expects. The product is computed in long, so large second counts do not overflow int.
        Date date = new Date(historyDate * 1000); //Expecting seconds

        SimpleDateFormat sdfDate = new SimpleDateFormat(resources.getString(R.string.ss_history_date_format), locale);
        SimpleDateFormat sdfTime = new SimpleDateFormat(resources.getString(R.string.ss_history_time_format), locale);
        SimpleDateFormat sdfDay = new SimpleDateFormat(resources.getString(R.string.ss_history_day_format), locale);

        // The weekday name is recased: first character upper case, the rest lower case, whatever
        // casing the locale's day name has.
        String formatedDay = sdfDay.format(date);
        formatedDay = formatedDay.substring(0, 1).toUpperCase() + formatedDay.substring(1).toLowerCase();
        // For Hungarian the three-slot template gets date, day, time. Every other language gets
        // day, date, time, so one resource serves both orders.
        if (locale.getLanguage().equals("hu")) {
            return resources.getString(R.string.ss_history_datetime,
                    sdfDate.format(date), formatedDay, sdfTime.format(date));
        } else {
            return resources.getString(R.string.ss_history_datetime,
                    formatedDay, sdfDate.format(date), sdfTime.format(date));
        }

    }

    /**
     * States of selected date range to display
     */
    public enum DateRangeStatus {
        EXPIRED,
        VALID,
        IN_FUTURE
    }

    /**
     * Get status of a promotion from its valid-from date and expired flag
     *
     * @param validFrom - valid-from date
     * @param expired   - expired flag
     * @return computed status
     */
    public static DateRangeStatus getDateRangeStatus(@Nullable Date validFrom, boolean expired) {

        // Without a valid-from date the flag alone decides: set means EXPIRED, clear means VALID.
        if (validFrom == null) {
            return expired
                    ? DateRangeStatus.EXPIRED
                    : DateRangeStatus.VALID;
        }

        // A non-null date is passed on. rangeStatusFor checks the expired flag before comparing
        // validFrom with the current time.
        return rangeStatusFor(validFrom, expired);
    }

    @Nullable
    public static Date parseDate(String date) {

        if (date == null) {
            return null;
        }

        // Expects the compact eight-digit year-month-day form. Locale.ENGLISH keeps the parse
        // independent of the device language.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // Parsed dates are midnight in the Europe/Vienna zone rather than the device zone, so a
        // given string gives the same instant on every device.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Vienna"));

        try {
            return dateFormat.parse(date);
        } catch (Exception e) {
            AppLogger.logError("Failed to parse date: " + date);
        }

        return null;
    }

    /**
     * Return range status of a valid-from date and expired flag
     *
     * @param validFrom - valid-from date
     * @param expired   - expired flag
     * @return computed range status
     */
    public static DateRangeStatus rangeStatusFor(@Nullable Date validFrom, boolean expired) {

        // Unlike getDateRangeStatus, a null date here gives IN_FUTURE even when expired is set,
        // because this check runs before the flag is read.
        if (validFrom == null) {
            return DateRangeStatus.IN_FUTURE;
        }

        // The comparison is in epoch milliseconds, so a validFrom equal to the current instant
        // already counts as VALID.
        long today = System.currentTimeMillis();

        // The flag is checked before the date, so a set flag gives EXPIRED whatever validFrom
        // holds.
        if (expired) {
            return DateRangeStatus.EXPIRED;
        } else if (today < validFrom.getTime()) {
            return DateRangeStatus.IN_FUTURE;
        } else {
            return DateRangeStatus.VALID;
        }
    }

    public static String formatDateRange(Context ctx, @Nullable Date from, @Nullable Date upTo) {
        // Either bound missing gives an empty string.
        if (from == null || upTo == null) {
            return "";
        }
        Resources res = ctx.getResources();
        Locale locale = Locale.getDefault();
        // When both ends fall in one year, the separate from and to resource formats are used.
        // Otherwise both ends use date_format_long.
        boolean sameYear = isSameYear(from, upTo);
        SimpleDateFormat sdfFrom = new SimpleDateFormat(res.getString(sameYear ?
                R.string.date_format_from : R.string.date_format_long), locale);
        SimpleDateFormat sdfTo = new SimpleDateFormat(res.getString(sameYear ?
                R.string.date_format_to : R.string.date_format_long), locale);

        String formattedFromDate = sdfFrom.format(from);
        String formattedUpToDate = sdfTo.format(upTo);

        // The two formatted ends are joined with " - ".
        return String.format("%s - %s", formattedFromDate, formattedUpToDate);
    }

    public static boolean isSameYear(Date date1, Date date2) {
        // Each year is read through a Calendar in the device's default time zone and calendar
        // system.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        calendar1.setTime(date1);
        calendar2.setTime(date2);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    @Nullable
    public static Price parsePrice(String price) {
        try {
            // "12.50" gives Price(12, 50). "12.5" gives Price(12, 5), because the part after the
            // dot is parsed as a plain integer. "7" gives Price(7, 0).
            if (price.contains(".")) {
                String[] numbers = price.split("\\.");
                // "1.2.3" splits into three parts, and "12." splits into one because String.split
                // drops trailing empty strings. Both reach the else branch, where only the first
                // part counts and the fraction is 0.
                if (numbers.length == 2) {
                    return new Price(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]));
                } else {
                    return new Price(Integer.parseInt(numbers[0]), 0);
                }
            } else {
                return new Price(Integer.parseInt(price), 0);
            }
        } catch (Exception e) {
            AppLogger.logError("Failed to parse price: " + price);
        }
        return null;
    }

    public static String pick(String text, String alternativeText, boolean useAlternative) {
        return useAlternative ? alternativeText : text;
    }

    private static String removeSpaces(String s) {
        // Only the plain space character is removed; tabs and other whitespace stay.
        return s.replace(" ", "");
    }

    public static boolean isSameDay(Calendar c1, Calendar c2) {
        // Compares only the year and day-of-year fields, ignoring time of day. Each calendar's own
        // time zone decides the fields.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Each key builder joins a fixed tag with an id, name or position. The same inputs always give
     * the same key, and the distinct tags keep keys of different item kinds apart.
     */
    public static String cmsCouponsItemKey(String cmsCouponId) {
        return "CmsCouponsItem." + cmsCouponId;
    }

    public static String animatedId(String id, int position) {
        return "animatedId_" + id + "_" + position;
    }

    /**
     * The added, addedIndex and selectedPage keys share the "MySparCardsItem" + position prefix;
     * position 3 gives "MySparCardsItem3.added".
     */
    public static String mySparCardsAddedKey(int position) {
        return "MySparCardsItem" + position + ".added";
    }

    public static String mySparCardsAddedIndexKey(int position) {
        return "MySparCardsItem" + position + ".addedIndex";
    }

    public static String mySparCardsSelectedPageKey(int position) {
        return "MySparCardsItem" + position + ".selectedPage";
    }

    public static String mySparTailorMadeKey() {
        return "MySparTailorMadeItem";
    }

    public static String iPaperItemKey(String name) {
        return "iPaperItem." + name;
    }

    public static String tagsItemKey(String name) {
        return "TagsItem." + name;
    }

    public static String groupedCouponsItemKey(String couponTitle) {
        return "GroupedCouponsItem." + couponTitle;
    }

    public static String catalogsItemSelectedPageKey(int position) {
        return "CatalogsItem" + position + ".selectedPage";
    }

    /**
     * Extends an existing page key; sliderPositionKey(catalogsItemSelectedPageKey(2)) gives
     * "CatalogsItem2.selectedPage.sliderPosition".
     */
    public static String sliderPositionKey(String selectedPageKey) {
        return selectedPageKey + ".sliderPosition";
    }

    @NonNull
    public static Spannable formatBarcode(String barcode, final BarcodeType barcodeType, boolean largeNumbers) {

        // A null or empty barcode gives an empty Spannable, never null, in line with @NonNull.
        if (TextUtils.isEmpty(barcode)) {
            return new SpannableStringBuilder();
        }

        final SpannableStringBuilder barcodeBuilder = new SpannableStringBuilder(barcode);

        switch (barcodeType) {
            case EAN_13:

                // Only an EAN_13 value of exactly 13 characters is grouped. Other lengths and
                // other barcode types come back as unchanged text.
                if (barcode.length() == 13) {
                    barcodeBuilder.insert(1, " ");
                    // This insert runs on text already lengthened by the first one, so index 8
                    // lands after the seventh original digit: "1234567890123" becomes "1 234567
                    // 890123".
                    barcodeBuilder.insert(8, " ");
                    // Each inserted space is covered by its own ImageSpan, so the separator
                    // drawable is drawn in its place. A fresh span is built for each range because
                    // setting one span object twice would only move it to the second range.
                    barcodeBuilder.setSpan(barcodeSeparator(largeNumbers), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    barcodeBuilder.setSpan(barcodeSeparator(largeNumbers), 8, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                break;
        }

        return barcodeBuilder;
    }

    private static ImageSpan barcodeSeparator(boolean largeNumbers) {
        // Picks the large or small separator drawable to match the digit size the caller asked
        // for.
        return new ImageSpan(SparApplication.getInstance(), largeNumbers
                ? R.drawable.separator_barcode_large_numbers
                : R.drawable.separator_barcode_small_numbers);
    }

    public static String toolbarTitle(Context context, @Nullable String title) {
        // A null or empty title falls back to the default toolbar title resource.
        return TextUtils.isEmpty(title) ? context.getString(R.string.my_spar_toolbar_title) : title;
    }

    public static String initialsOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        // Trimming first keeps leading whitespace from producing an empty first token. Splitting
        // on runs of whitespace turns "ab   cd" into "ab" and "cd".
        String[] nameSplit = name.trim().split("\\s+");

        // Only the first two tokens are used, and any further tokens are ignored. A
        // whitespace-only name trims to "", splits to a single empty token, and yields "".
        String firstName = nameSplit.length > 0 ? nameSplit[0] : null;
        String lastName = nameSplit.length > 1 ? nameSplit[1] : null;

        return makeInitials(firstName, lastName);
    }

    public static String makeInitials(String firstName, String lastName) {
        StringBuilder stringBuilder = new StringBuilder();
        // The last name's initial comes first: first name "ab" and last name "cd" give "CA".
        if (!TextUtils.isEmpty(lastName)) {
            stringBuilder.append(lastName.charAt(0));
        }
        if (!TextUtils.isEmpty(firstName)) {
            stringBuilder.append(firstName.charAt(0));
        }

        // Upper-cased with the device's default locale.
        return stringBuilder.toString().toUpperCase(Locale.getDefault());
    }

    public static String subscriberInitials(ShoppingListSubscriber s) {
        // The subscriber's name is passed as the first name and the surname as the last name, so
        // the surname's initial leads.
        return makeInitials(s.getName(), s.getSurname());
    }

    /**
     * Moves the element at position from to position to, shifting the elements in between
     */
    public static <T> void moveElement(final List<T> list, final int from, final int to) {
        // Base case. The recursion depth equals the distance between from and to.
        if (from == to) {
            return;
        } else if (from > to) {
            // Walks from one step at a time toward to, then swaps on the way back out. For [a,b,c]
            // with from 0 and to 2, the innermost call returns, swap(1,2) gives [a,c,b], then
            // swap(0,2) gives [b,c,a]. So a ends at index 2, and b and c shift left.
            moveElement(list, from - 1, to);
        } else {
            moveElement(list, from + 1, to);
        }
        // The swap comes after the recursive call, so swaps run from the end nearest to back
        // toward from. Swapping before recursing would not carry the element along.
        Collections.swap(list, from, to);
    }

    public static String formatNewsDate(Context ctx, String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }

        // SimpleDateFormat's Z letter reads RFC 822 offsets such as "+0000", not a literal Z, so a
        // trailing Z is rewritten before parsing.
        String formattedDate = date.replaceAll("Z$", "+0000");
        DateFormat sdf;
        // A dot means fractional seconds are present and selects the pattern with .SSS. Otherwise
        // the seconds-only pattern is used.
        if (formattedDate.contains(".")) {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        }
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date d = sdf.parse(formattedDate);
            // A parsed instant is shown through date_format_long.
            return formatLongDate(ctx, d);
        } catch (ParseException e) {
            AppLogger.logDebugException("Failed parsing NewsModule date!!!", e);
        }
        // A parse failure returns null, while empty input returns "", so callers see two different
        // empty results.
        return null;
    }

    public static String formatLongDate(Context context, Date date) {
        // A null date gives an empty string.
        if (date == null) {
            return "";
        }
        Resources res = context.getResources();
        SimpleDateFormat sdfFrom = new SimpleDateFormat(
                res.getString(R.string.date_format_long),
                Locale.getDefault());

        return sdfFrom.format(date);
    }

    public static String formatLongDateTime(Context context, Date date) {
        // There is no null check here, unlike formatLongDate.
        Resources res = context.getResources();
        Locale locale = Locale.getDefault();
        String formattedDate = new SimpleDateFormat(res.getString(R.string.date_format_long), locale).format(date);
        String formattedTime = new SimpleDateFormat(res.getString(R.string.time_format), locale).format(date);

        // The date_at_time template combines the long date with the time_format time.
        return res.getString(R.string.date_at_time, formattedDate, formattedTime);
    }

    public static String formatShortDateTime(Context context, Date date) {
        Resources res = context.getResources();
        SimpleDateFormat dateFormat = new SimpleDateFormat(res.getString(R.string.date_format_short),
                Locale.getDefault());
        String formattedDate = dateFormat.format(date);

        // The device's 24-hour setting picks time_format or time_format_12h_format. The date part
        // always uses date_format_short.
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(context);
        SimpleDateFormat timeFormat = new SimpleDateFormat(
                res.getString(is24HourFormat
                        ? R.string.time_format
                        : R.string.time_format_12h_format),
                Locale.getDefault());
        String timeFormatString = timeFormat.format(date);

        return res.getString(R.string.date_at_time, formattedDate, timeFormatString);
    }

    public static String formatOpenHours(Context ctx, ShopOpenHoursDay openHours) {
        Resources res = ctx.getResources();
        // A null day or one closed all day gives the closed label, upper-cased in the default
        // locale.
        if (openHours == null || openHours.isClosedAllDay()) {
            return res.getString(R.string.news_location_closed).toUpperCase();
        }
        StringBuilder openHoursBuilder = new StringBuilder();

        // Minutes since midnight are split into hour and minute: 510 gives hour 8, minute 30.
        long openMinutes = openHours.getOpenMinutes();
        long openHour = openMinutes / 60;
        long openHourMinutes = openMinutes - 60 * openHour;

        long closeMinutes = openHours.getCloseMinutes();
        long closeHour = closeMinutes / 60;
        long closeHourMinutes = closeMinutes - 60 * closeHour;

        openHoursBuilder.append(openHour)
                .append(":");
        // Only minutes are zero-padded, never hours. Open 480 and close 1230 give "8:00 - 20:30",
        // and 545 gives "9:05".
        if (openHourMinutes < 10) {
            openHoursBuilder.append("0");
        }
        openHoursBuilder.append(openHourMinutes)
                .append(" - ")
                .append(closeHour)
                .append(":");
        if (closeHourMinutes < 10) {
            openHoursBuilder.append("0");
        }
        openHoursBuilder.append(closeHourMinutes);

        return openHoursBuilder.toString();
    }

    public static String nonStopLabel(Context ctx) {
        Resources res = ctx.getResources();

        return res.getString(R.string.date_hours_non_stop);
    }

    /**
     * day uses Calendar.DAY_OF_WEEK values. On that day the result is the duration from
     * openInMinutes. On any other day it is the clock time from openAtMinutes, e.g. 615 gives
     * "10:15".
     */
    public static String formatOpenAt(Context ctx, long openAtMinutes, long openInMinutes, int day) {
        // The current weekday comes from a fresh Calendar in the default zone and is compared with
        // day.
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == day) {
            return formatDuration(ctx, openInMinutes);
        } else {
            StringBuilder openAtBuilder = new StringBuilder();
            // 615 gives "10:15", and 5 gives "0:05", since only the minutes are padded.
            long openHour = openAtMinutes / 60;
            long openHourMinutes = openAtMinutes - 60 * openHour;
            openAtBuilder.append(openHour)
                    .append(":");
            if (openHourMinutes < 10) {
                openAtBuilder.append("0");
            }
            openAtBuilder.append(openHourMinutes);
            return ctx.getString(R.string.news_location_open_at, openAtBuilder.toString());
        }
    }

    public static String formatDuration(Context ctx, long forMinutes) {
        Resources res = ctx.getResources();

        String hours = "";
        String minutes = "";
        // Integer division gives whole hours. The leftover minutes are computed below only when
        // there is at least one hour.
        long hoursLong = forMinutes / 60;
        if (hoursLong > 0) {
            // The buckets are exact: 1, 2, 3 or 4, and many for 5 and up. Unlike
            // shoppingListItemCount there is no modulo, so 21 hours uses the many form.
            if (hoursLong == 1) {
                hours = res.getString(R.string.date_hours_one, hoursLong);
            } else if (hoursLong == 2) {
                hours = res.getString(R.string.date_hours_two, hoursLong);
            } else if (hoursLong == 3 || hoursLong == 4) {
                hours = res.getString(R.string.date_hours_few, hoursLong);
            } else {
                hours = res.getString(R.string.date_hours_many, hoursLong);
            }
            forMinutes = forMinutes - hoursLong * 60;
        }

        if (forMinutes > 0) {
            minutes = res.getString(R.string.date_minutes, forMinutes);
        }

        // 135 gives "2 h" and "15 min" joined by the separator template. 60 gives hours only and
        // 45 minutes only. Zero or a negative value leaves both parts empty, so the result is "".
        if (hoursLong > 0 && forMinutes > 0) {
            return res.getString(R.string.date_hours_minutes_separator, hours, minutes);
        } else if (hoursLong > 0) {
            return hours;
        } else {
            return minutes;
        }

    }

    public static String twoDigits(int n) {
        // Pads to at least two digits: 7 gives "07", and 123 stays "123".
        return String.format(Locale.getDefault(), "%02d", n);
    }

    public static String formatCardNumber(String cardNumber) {
        return groupDigits(cardNumber, 4);
    }

    // Removes spaces and inserts a space after every delim characters
    private static String groupDigits(String cardNumber, final int delim) {
        if (!TextUtils.isEmpty(cardNumber)) {

            cardNumber = removeSpaces(cardNumber);
            final int cardNumberLength = cardNumber.length();

            // Values no longer than delim come back with spaces removed but no new ones added.
            // Null or empty input is returned as given.
            if (cardNumberLength > delim) {

                final StringBuilder formattedBuilder = new StringBuilder();

                for (int i = 0; i < cardNumberLength; i++) {
                    // A space goes before each index that is a nonzero multiple of delim, so there
                    // is never a leading or trailing space. "1234 5678 9012" stays "1234 5678
                    // 9012", and "12345" becomes "1234 5".
                    if (i % delim == 0 && i != 0) {
                        formattedBuilder.append(" ");
                    }
                    formattedBuilder.append(cardNumber.charAt(i));
                }

                cardNumber = formattedBuilder.toString();
            }
        }

        return cardNumber;
    }

    public static boolean isWebUrl(String text) {

        // matches() requires the whole text to be a URL, so a URL surrounded by other words does
        // not match.
        return Patterns.WEB_URL.matcher(text).matches();
    }

    public static String monthName(int month) {
        Resources res = SparApplication.getInstance().getResources();
        // Expects Calendar month constants, JANUARY = 0 through DECEMBER = 11. Any other value
        // gives "".
        switch (month) {
            case Calendar.JANUARY:
                return res.getString(R.string.month_january);
            case Calendar.FEBRUARY:
                return res.getString(R.string.month_february);
            case Calendar.MARCH:
                return res.getString(R.string.month_march);
            case Calendar.APRIL:
                return res.getString(R.string.month_april);
            case Calendar.MAY:
                return res.getString(R.string.month_may);
            case Calendar.JUNE:
                return res.getString(R.string.month_june);
            case Calendar.JULY:
                return res.getString(R.string.month_july);
            case Calendar.AUGUST:
                return res.getString(R.string.month_august);
            case Calendar.SEPTEMBER:
                return res.getString(R.string.month_september);
            case Calendar.OCTOBER:
                return res.getString(R.string.month_october);
            case Calendar.NOVEMBER:
                return res.getString(R.string.month_november);
            case Calendar.DECEMBER:
                return res.getString(R.string.month_december);
        }
        return "";
    }

    public static String monthShortName(int month) {
        Resources res = SparApplication.getInstance().getResources();
        // Same month constants as monthName, mapped to the short filter labels. An unknown value
        // gives "".
        switch (month) {
            case Calendar.JANUARY:
                return res.getString(R.string.filter_jan);
            case Calendar.FEBRUARY:
                return res.getString(R.string.filter_feb);
            case Calendar.MARCH:
                return res.getString(R.string.filter_mar);
            case Calendar.APRIL:
                return res.getString(R.string.filter_apr);
            case Calendar.MAY:
                return res.getString(R.string.filter_may);
            case Calendar.JUNE:
                return res.getString(R.string.filter_jun);
            case Calendar.JULY:
                return res.getString(R.string.filter_jul);
            case Calendar.AUGUST:
                return res.getString(R.string.filter_aug);
            case Calendar.SEPTEMBER:
                return res.getString(R.string.filter_sep);
            case Calendar.OCTOBER:
                return res.getString(R.string.filter_oct);
            case Calendar.NOVEMBER:
                return res.getString(R.string.filter_nov);
            case Calendar.DECEMBER:
                return res.getString(R.string.filter_dec);
        }
        return "";
    }

    public static String formatUsedCouponDate(Context ctx, Date date) {
        if (date == null) {
            return "";
        }
        String formattedDate;
        // The pattern comes from the used_coupon_format resource, and a null date gives "".
        DateFormat df = new SimpleDateFormat(ctx.getString(R.string.used_coupon_format),
                Locale.getDefault());
        formattedDate = df.format(date);

        return formattedDate;
    }

    public static long twoWeeksAgoMillis() {
        Calendar cal = Calendar.getInstance();
        // Calendar.add keeps the time of day and crosses month and year borders, so the result is
        // 14 calendar days back at the current clock time.
        cal.add(Calendar.DATE, -14);
        return cal.getTimeInMillis();
    }

    public static String shareListMessage(Context ctx, ShoppingList list) {
        StringBuilder message = new StringBuilder();
        message.append(ctx.getString(R.string.shopping_list_share_list_message_header));
        message.append("\n\n");

        for (ShoppingListItem item : list.getItems()) {
            // Only items not yet bought are listed, one line each with quantity and name filled
            // into the item template.
            if (!item.isBought()) {
                message.append(ctx.getString(R.string.shopping_list_share_list_message_item, item.getQuantity(), item.getName()));
                message.append("\n");
            }
        }

        message.append("\n");

        String downloadUrl = ctx.getString(R.string.app_dowload_url);
        // The download URL is passed twice so the footer template can place it in two slots.
        message.append(ctx.getString(R.string.shopping_list_share_list_message_footer,
                downloadUrl,
                downloadUrl));

        return message.toString();
    }

    public static String weekdayName(Context ctx, int weekDay) {
        Resources res = ctx.getResources();
        // weekDay uses Calendar.DAY_OF_WEEK constants. Any other value gives "".
        switch (weekDay) {
            case Calendar.MONDAY:
                return res.getString(R.string.day_mon);
            case Calendar.TUESDAY:
                return res.getString(R.string.day_tue);
            case Calendar.WEDNESDAY:
                return res.getString(R.string.day_wed);
            case Calendar.THURSDAY:
                return res.getString(R.string.day_thu);
            case Calendar.FRIDAY:
                return res.getString(R.string.day_fri);
            case Calendar.SATURDAY:
                return res.getString(R.string.day_sat);
            case Calendar.SUNDAY:
                return res.getString(R.string.day_sun);
        }
        return "";
    }

    public static String formatDistance(Context ctx, float distanceM) {
        Resources res = ctx.getResources();
        float distanceKM = distanceM / 1000f;
        // 1000 m or more is shown in kilometres as a float, so 1500 gives 1.5. Anything below is
        // shown in metres, so 999 stays 999.
        if (distanceKM >= 1) {
            return res.getString(R.string.distance_kilometers, distanceKM);
        } else {
            return res.getString(R.string.distance_meters, distanceM);
        }
    }

    public static Pair<String, Boolean> openDayLabel(Context ctx, int day) {
        Resources res = ctx.getResources();
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // The Boolean is true only when day is today.
        if (dayOfWeek == day) {
            return new Pair<>(res.getString(R.string.day_open_today), true);
        } else {
            // Adding one day through Calendar wraps Saturday to Sunday, so the tomorrow check
            // works across the end of the week.
            calendar.add(Calendar.DATE, 1);
            dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == day) {
                return new Pair<>(res.getString(R.string.day_open_tomorrow), false);
            }
            // Days beyond tomorrow get a weekday-specific "open on" label.
            switch (day) {
                case Calendar.MONDAY:
                    return new Pair<>(res.getString(R.string.day_open_on_mon), false);
                case Calendar.TUESDAY:
                    return new Pair<>(res.getString(R.string.day_open_on_tue), false);
                case Calendar.WEDNESDAY:
                    return new Pair<>(res.getString(R.string.day_open_on_wed), false);
                case Calendar.THURSDAY:
                    return new Pair<>(res.getString(R.string.day_open_on_thu), false);
                case Calendar.FRIDAY:
                    return new Pair<>(res.getString(R.string.day_open_on_fri), false);
                case Calendar.SATURDAY:
                    return new Pair<>(res.getString(R.string.day_open_on_sat), false);
                case Calendar.SUNDAY:
                    return new Pair<>(res.getString(R.string.day_open_on_sun), false);
            }
        }
        // A value that is not a Calendar weekday gives an empty label and false.
        return new Pair<>("", false);
    }

    public static String shoppingListItemCount(Context ctx, int c) {
        // Only the last two digits choose the form: 1 and 101 give one, 2 and 102 give two, 3, 4
        // and 103 give few, and 0, 11, 12 and 21 give many.
        int m100 = c % 100;
        if (m100 == 1) {
            return ctx.getString(R.string.shopping_list_item_one, c);
        } else if (m100 == 2) {
            return ctx.getString(R.string.shopping_list_item_two, c);
        } else if (m100 == 3 || m100 == 4) {
            return ctx.getString(R.string.shopping_list_item_few, c);
        } else {
            return ctx.getString(R.string.shopping_list_item_many, c);
        }
    }

    public static String favouritesCategoryTitle(Context ctx, String categoryName) {
        return ctx.getString(R.string.my_favourites_category_title, categoryName);
    }

    @StringRes
    public static int favouritesButtonLabel(boolean addedAlready) {
        // Returns a string resource id for the caller to resolve.
        return addedAlready ?
                R.string.my_favourites_button_remove
                : R.string.my_favourites_button_select;
    }

    public static String favouritesPromotionCount(Context ctx, int count) {
        // The count is matched exactly, so 0 and anything above 4 use the many form.
        if (count == 1) {
            return ctx.getString(R.string.my_favourites_promotion_one, count);
        } else if (count == 2) {
            return ctx.getString(R.string.my_favourites_promotion_two, count);
        } else if (count == 3 || count == 4) {
            return ctx.getString(R.string.my_favourites_promotion_few, count);
        }
        return ctx.getString(R.string.my_favourites_promotion_many, count);
    }

    public static String selectPromotionToast(Context ctx, int selected, int count, boolean isUpto) {
        // There are three cases. With nothing selected, the message names how many to pick. When
        // all are selected, it confirms the selected number. Otherwise it names how many are still
        // left. isUpto switches to the "up to" resource set in the first and last cases.
        if (selected == 0) {
            if (isUpto) {
                if (count == 1) {
                    return ctx.getString(R.string.navigation_toast_upto_select_promotion_one, count);
                } else if (count == 2) {
                    return ctx.getString(R.string.navigation_toast_upto_select_promotion_two, count);
                } else if (count == 3 || count == 4) {
                    return ctx.getString(R.string.navigation_toast_upto_select_promotion_few, count);
                }
                return ctx.getString(R.string.navigation_toast_upto_select_promotion_many, count);
            }
            if (count == 1) {
                return ctx.getString(R.string.navigation_toast_select_promotion_one, count);
            } else if (count == 2) {
                return ctx.getString(R.string.navigation_toast_select_promotion_two, count);
            } else if (count == 3 || count == 4) {
                return ctx.getString(R.string.navigation_toast_select_promotion_few, count);
            }
            return ctx.getString(R.string.navigation_toast_select_promotion_many, count);
        } else if (selected == count) {
            if (selected == 1) {
                return ctx.getString(R.string.navigation_toast_selected_promotion_one, selected);
            } else if (selected == 2) {
                return ctx.getString(R.string.navigation_toast_selected_promotion_two, selected);
            } else if (selected == 3 || selected == 4) {
                return ctx.getString(R.string.navigation_toast_selected_promotion_few, selected);
            }
            return ctx.getString(R.string.navigation_toast_selected_promotion_many, selected);
        } else {
            // Selected 2 of 5 gives remaining 3 and the few form. If selected exceeds count,
            // remaining is negative and lands on the many form.
            int remaining = count - selected;
            if (isUpto) {
                if (remaining == 1) {
                    return ctx.getString(R.string.navigation_toast_upto_select_more_promotion_one, remaining);
                } else if (remaining == 2) {
                    return ctx.getString(R.string.navigation_toast_upto_select_more_promotion_two, remaining);
                } else if (remaining == 3 || remaining == 4) {
                    return ctx.getString(R.string.navigation_toast_upto_select_more_promotion_few, remaining);
                }
                return ctx.getString(R.string.navigation_toast_upto_select_more_promotion_many, remaining);
            } else {
                if (remaining == 1) {
                    return ctx.getString(R.string.navigation_toast_select_more_promotion_one, remaining);
                } else if (remaining == 2) {
                    return ctx.getString(R.string.navigation_toast_select_more_promotion_two, remaining);
                } else if (remaining == 3 || remaining == 4) {
                    return ctx.getString(R.string.navigation_toast_select_more_promotion_few, remaining);
                }
                return ctx.getString(R.string.navigation_toast_select_more_promotion_many, remaining);
            }
        }
    }

    @Nullable
    public static String stripAccents(String s) {
        if (s == null) {
            return null;
        }
        // NFD splits accented letters into a base letter plus combining marks, so "é" becomes "e"
        // followed by a combining acute, which the next line removes. Letters with no canonical
        // decomposition stay unchanged.
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]+", "");
        return s;
    }

    public static String formatIsoDate(Date date) {

        if (date == null) {
            return "";
        }

        // Zero-padded year-month-day. A null date gives "".
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return newFormat.format(date);
    }

    public static void updateOpenHoursViews(Shop shop,
                                            TextView openLabel,
                                            TextView openForView,
                                            TextView openTodayView,
                                            TextView openAtTodayView,
                                            @DimenRes int marginRight,
                                            @DimenRes int marginLeft
    ) {
        // All strings and dimension sizes are resolved against openLabel's context.
        Context ctx = openLabel.getContext();
        long openForMinutes = shop.getOpenForMinutes();
        // Three states are checked in order: open all day, open now with minutes left, and closed
        // now.
        if (shop.isOpenAllDay()) {
            openLabel.setText(R.string.news_location_open);
            ViewUtils.setVisibleOrGone(true, openLabel, openForView);
            ViewUtils.setVisibleOrGone(false, openTodayView, openAtTodayView);
            openForView.setText(FormatUtils.nonStopLabel(ctx));
            // The label gets only a right margin, with zero passed for the other three sides.
            ViewUtils.setMargins(openLabel,
                    0,
                    0,
                    ctx.getResources().getDimensionPixelSize(marginRight),
                    0);
        } else if (openForMinutes > 0) {
            // A positive openForMinutes means the shop is open now. openForView shows the
            // remaining time through formatDuration.
            ViewUtils.setVisibleOrGone(true, openLabel, openForView);
            ViewUtils.setVisibleOrGone(false, openTodayView, openAtTodayView);
            openLabel.setText(ctx.getString(R.string.news_location_open_until));
            ViewUtils.setMargins(openLabel,
                    0,
                    0,
                    ctx.getResources().getDimensionPixelSize(marginRight),
                    0);
            openForView.setText(FormatUtils.formatDuration(ctx, openForMinutes));
        } else {
            // Closed now: openTodayView is always shown, and its text is not set here.
            ShopOpenHoursDay openHoursToday = shop.getOpenHoursToday();
            ViewUtils.setVisibleOrGone(true, openTodayView);
            // If today's hours say the shop will still open, the label reads "open today" with
            // only a left margin, and openAtTodayView shows the time until opening.
            if (openHoursToday != null && openHoursToday.willOpen()) {
                ViewUtils.setVisibleOrGone(true, openLabel, openAtTodayView);
                ViewUtils.setVisibleOrGone(false, openForView);
                openLabel.setText(ctx.getString(R.string.day_open_today));
                ViewUtils.setMargins(openLabel,
                        ctx.getResources().getDimensionPixelSize(marginLeft),
                        0,
                        0,
                        0);
                openAtTodayView.setText(FormatUtils.formatDuration(ctx, openHoursToday.getOpenInMinutes()));
            } else {
                // Otherwise every view but openTodayView is hidden, and the label text is cleared.
                ViewUtils.setVisibleOrGone(false, openLabel, openForView, openAtTodayView);
                openLabel.setText("");
            }
        }
    }
}

package plus.spar.si.api.catalog;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.PriceFormatter;

import plus.spar.si.ui.utils.FormatUtils;

/**
 * Stores an amount as a whole part, a part in hundredths and a sign flag, plus a cached
 * thousand-separated string of the whole part. Getters treat null parts as 0 and return
 * magnitudes, so the sign lives only in isNegative. addPrice adds another amount in hundredths and
 * overwrites this object's fields. Nullable fields, including the cached string, are parcelled as
 * values.
 */
public class Price implements Parcelable {
    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
    /**
     * Hundredths per whole unit; fraction counts hundredths.
     */
    private final Integer DECIMAL_MULTIPLIER = 100;
    private final Integer NEGATIVE_MULTIPLIER = -1;
    private final Integer POSITIVE_MULTIPLIER = 1;
    private Integer integer;
    private Integer fraction;

    private Boolean isNegative;

    // integer part formatted with thousand separator
    private String stringInteger;

    public Price() {
    }

    /**
     * Converts both amounts to signed hundredths, adds them, then splits the magnitude back with /
     * and %. Example: 12.50 plus negative 3.75 gives 1250 + (-375) = 875, so integer 8, fraction
     * 75, not negative. Only the receiver changes.
     */
    public void addPrice(Price price) {

        int integer1 = getInteger() != null ? getInteger() : 0;
        int fraction1 = getFraction() != null ? getFraction() : 0;
        int sign1 = isNegative().booleanValue() ? NEGATIVE_MULTIPLIER : POSITIVE_MULTIPLIER;

        int integer2 = price.getInteger() != null ? price.getInteger() : 0;
        int fraction2 = price.getFraction() != null ? price.getFraction() : 0;
        int sign2 = price.isNegative().booleanValue() ? NEGATIVE_MULTIPLIER : POSITIVE_MULTIPLIER;

        integer1 *= DECIMAL_MULTIPLIER;
        fraction1 += integer1;
        fraction1 *= sign1;

        integer2 *= DECIMAL_MULTIPLIER;
        fraction2 += integer2;
        fraction2 *= sign2;

        // The locals are reused here: integer1 now holds the signed total in hundredths and
        // fraction1 its absolute value.
        integer1 = fraction1 + fraction2;
        fraction1 = Math.abs(integer1);

        this.integer = fraction1 / DECIMAL_MULTIPLIER;
        this.fraction = fraction1 % DECIMAL_MULTIPLIER;
        this.isNegative = integer1 < 0;

        // The whole part and sign have changed, so the cached string is rebuilt.
        setStringInteger();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A negative stored part is reported as its magnitude.
     */
    public Integer getFraction() {
        return fraction == null ? 0 : Math.abs(fraction);
    }

    public Integer getInteger() {
        return integer == null ? 0 : Math.abs(integer);
    }

    public String getPriceWithThousandSeparator(int priceInteger) {
        return PriceFormatter.formatInteger(priceInteger);
    }

    public String getStringFraction() {
        return FormatUtils.twoDigits(getFraction() != null ? getFraction() : 0);
    }

    /**
     * Built lazily for instances whose string was never set, such as those made with the no-arg
     * constructor.
     */
    public String getStringInteger() {
        if (stringInteger == null) {
            setStringInteger();
        }
        return stringInteger;
    }

    public Boolean isNegative() {
        return isNegative == null ? false : isNegative;
    }

    public boolean isZero() {
        return getInteger() == 0 && getFraction() == 0;
    }

    /**
     * A set negative flag prefixes "-" even when the amount is zero; the separator style comes
     * from PriceFormatter.
     */
    public void setStringInteger() {
        String priceFormatted = getPriceWithThousandSeparator(getInteger());
        stringInteger = isNegative().booleanValue() ? "-" + priceFormatted : priceFormatted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in Price(Parcel).
        dest.writeValue(this.integer);
        dest.writeValue(this.fraction);
        dest.writeValue(this.stringInteger);
        dest.writeValue(this.isNegative);
    }

    /**
     * This constructor always makes a non-negative amount.
     */
    public Price(Integer integer, Integer fraction) {
        this.integer = integer;
        this.fraction = fraction;
        this.isNegative = false;
        setStringInteger();
    }

    public Price(Integer integer, Integer fraction, Boolean isNegative) {
        this.integer = integer;
        this.fraction = fraction;
        this.isNegative = isNegative;
        setStringInteger();
    }

    /**
     * Copies the raw fields rather than the getters, so nulls and the sign carry over unchanged;
     * the string is recomputed instead of copied.
     */
    public Price(Price price) {
        this.integer = price.integer;
        this.fraction = price.fraction;
        this.isNegative = price.isNegative;
        setStringInteger();
    }

    /**
     * Takes the parcelled string as is instead of recomputing it.
     */
    protected Price(Parcel in) {
        this.integer = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fraction = (Integer) in.readValue(Integer.class.getClassLoader());
        this.stringInteger = (String) in.readValue(String.class.getClassLoader());
        this.isNegative = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}

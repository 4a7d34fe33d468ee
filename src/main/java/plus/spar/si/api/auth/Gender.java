/*
 * Maps gender between the app's int value, the server's title key and a localized label. UNKNOWN,
 * with value -1 and no label, is the fallback for both lookups.
 */
package plus.spar.si.api.auth;

import androidx.annotation.StringRes;

import hu.spar.mobile.R;

import plus.spar.si.SparApplication;

public enum Gender {
    UNKNOWN(-1, 0, ""),
    MALE(0, R.string.register_gender_male, "Mr."),
    FEMALE(1, R.string.register_gender_female, "Ms.");

    private final int value;
    @StringRes
    private final int stringResId;
    private final String serverKey;

    Gender(int value, @StringRes int stringResId, String serverKey) {
        this.value = value;
        this.stringResId = stringResId;
        this.serverKey = serverKey;
    }

    /**
     * Searches all constants in order, so -1 gives UNKNOWN and 5 also gives UNKNOWN because no
     * constant matches it.
     */
    public static Gender fromValue(int which) {
        for (Gender x : Gender.values()) {
            if (x.getValue() == which)
                return x;
        }

        return UNKNOWN;
    }

    /**
     * Matches case-insensitively against the MALE and FEMALE keys only, so "mr." gives MALE and
     * null or any other text gives UNKNOWN.
     */
    public static Gender fromValue(String gender) {
        if (gender != null) {
            if (MALE.serverKey.equalsIgnoreCase(gender))
                return MALE;
            else if (FEMALE.serverKey.equalsIgnoreCase(gender))
                return FEMALE;
        }
        return UNKNOWN;
    }

    /**
     * Returns null for UNKNOWN, whose resource id is 0, instead of asking Android for resource 0.
     */
    public String getString() {
        if (stringResId == 0)
            return null;
        return SparApplication.getInstance().getApplicationContext().getString(stringResId);
    }

    public int getValue() {
        return value;
    }

    public String getServerKey() {
        return serverKey;
    }

    /**
     * Chooses the label by the int value, so it gives the same labels as getString for MALE and
     * FEMALE but an empty string instead of null for UNKNOWN.
     */
    public String getGenderTitle() {
        switch (value) {
            case 0:
                return SparApplication.getInstance().getApplicationContext().getString(R.string.register_gender_male);
            case 1:
                return SparApplication.getInstance().getApplicationContext().getString(R.string.register_gender_female);
            default:
                return "";
        }
    }
}

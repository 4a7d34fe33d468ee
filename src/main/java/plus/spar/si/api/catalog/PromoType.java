package plus.spar.si.api.catalog;

/**
 * Selection flow of a favourites (My5) catalog. UNKNOWN is a plain catalog.
 */
public enum PromoType {
    UNKNOWN(0),
    FIRST_FLOW(1),
    SECOND_FLOW(2);

    private final int value;

    PromoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Values that match no constant map to UNKNOWN.
     */
    public static PromoType fromValue(int value) {
        for (PromoType type : PromoType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

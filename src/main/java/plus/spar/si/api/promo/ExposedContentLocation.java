package plus.spar.si.api.promo;

/**
 * Where an exposed content may be shown. CATALOG_ID means one catalog, named by its id.
 */
public enum ExposedContentLocation {
    UNKNOWN(0),
    NEWS_TAB(1),
    SHOPPING_LIST_TAB(2),
    CATALOG(3),
    CATALOG_ID(4),
    TAILOR_MADE(5),
    ASK_US(6),
    TIME_BASED(7);

    private final int value;

    ExposedContentLocation(int value) {
        this.value = value;
    }

    /**
     * Values with no matching constant map to UNKNOWN.
     */
    public static ExposedContentLocation fromValue(int value) {
        for (ExposedContentLocation location : values()) {
            if (location.value == value) {
                return location;
            }
        }
        return UNKNOWN;
    }
}

package plus.spar.si.api.catalog;

/**
 * Price layout of a catalog item, from its numeric appLayout.
 */
public enum CatalogAppLayoutType {
    Unknown(-1),
    Layout1(1),
    Layout3(3),
    Layout5(5),
    Layout6(6),
    Layout7(7),
    Layout8(8);

    private final int value;

    CatalogAppLayoutType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Values that match no constant map to Unknown, which is shown with the default layout.
     */
    public static CatalogAppLayoutType fromValue(int value) {
        for (CatalogAppLayoutType type : CatalogAppLayoutType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return Unknown;
    }
}

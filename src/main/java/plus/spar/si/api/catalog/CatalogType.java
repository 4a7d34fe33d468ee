/*
 * Maps integer codes to catalog kinds. fromValue scans every constant and returns Unknown for any
 * code without a match, such as 7.
 */
package plus.spar.si.api.catalog;

public enum CatalogType {
    Unknown(-1),
    Leaflet(0),
    Catalog(1),
    GiftCertificate(2);

    private int value;

    private CatalogType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static CatalogType fromValue(int value) {
        for (CatalogType type: CatalogType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return Unknown;
    }
}

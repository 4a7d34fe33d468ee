/*
 * Maps integer catalog item codes to named kinds and groups the coupon kinds.
 */
package plus.spar.si.api.catalog;

public enum CatalogItemType {
    Unknown(-1), Promotion(0), PromotionCoupon(1), InboxCoupon(2);

    private int value;

    /**
     * Linear scan over all constants; a code with no match, such as 5, gives Unknown, while 2
     * gives InboxCoupon.
     */
    public static CatalogItemType fromValue(int value){
        for (CatalogItemType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        return Unknown;
    }

    CatalogItemType(int i) {
        value = i;
    }

    public int getValue(){
        return value;
    }

    /**
     * True for both coupon kinds, PromotionCoupon and InboxCoupon, unlike isInboxOnlyCoupon.
     */
    public boolean isHUInboxOnlyCoupon() {
        return this == InboxCoupon || this == PromotionCoupon;
    }

    public boolean isInboxOnlyCoupon() {
        return this == InboxCoupon;
    }
}

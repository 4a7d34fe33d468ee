package plus.spar.si.api.shoppinglist;

/**
 * Kind of a shopping list item, stored as its numeric value.
 */
public enum ShoppingListItemType {
    MANUAL(0),
    ARTICLE(1),
    PROMOTION(2),
    IPAPER(3),
    INBOX_COUPON_ITEM(4);

    private final int value;

    ShoppingListItemType(int value) {
        this.value = value;
    }

    /**
     * Values with no matching constant map to MANUAL, which needs nothing but the item's name.
     */
    public static ShoppingListItemType fromValue(int value) {
        for (ShoppingListItemType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return MANUAL;
    }

    public int getValue() {
        return value;
    }
}

package plus.spar.si.api.catalog;

public enum CouponStateType {
    Unused(0),
    Reusable(1), // Kupon brez omejitve uporabe
    Once(2), // Kupon enkratne uporabe
    Activated(3), // Kupon aktiviran
    NotActivated(4); // Kupon ni Aktiviran

    private int value;

    CouponStateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unrecognised values fall back to Unused (0) rather than raising an error.
     */
    public static CouponStateType fromValue(int value) {
        for (CouponStateType type: CouponStateType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return Unused;
    }
}

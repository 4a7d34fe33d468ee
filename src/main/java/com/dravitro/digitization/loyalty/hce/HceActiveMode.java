/*
 * Modes for when HCE may be active, each paired with an integer 1 to 4 that getMode returns and
 * getModeFromInt maps back.
 */
package com.dravitro.digitization.loyalty.hce;

public enum HceActiveMode {
    NEVER(1),
    ON_LOCK_SCREEN(2),
    ON_UNLOCKED_SCREEN(3),
    ON_DEMAND(4);

    /**
     * Scans the constants in declaration order and returns null for any integer without a match,
     * such as 0 or 5.
     */
    public static HceActiveMode getModeFromInt(int intMode) {
        for (HceActiveMode mode : values()) {
            if (mode.getMode() == intMode) {
                return mode;
            }
        }
        return null;
    }

    private final int mode;

    HceActiveMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}

/*
 * Maps the fixed codes 0 to 5 to constants. fromValue checks each constant in turn, so 3 gives
 * ACTION_OPEN_DEEPLINK and an unmatched value such as 9 gives ACTION_UNKNOWN.
 */
package plus.spar.si.push;

public enum SparPushPayloadAction {
    ACTION_UNKNOWN(0),
    ACTION_SYNC_SHOPPING_LISTS(1),
    ACTION_CHANGED_SHOPPING_LISTS(2),
    ACTION_OPEN_DEEPLINK(3),
    ACTION_UPDATE_ASK_US(4),
    ACTION_UPDATE_INBOX(5);

    private int value;

    SparPushPayloadAction(int value) {
        this.value = value;
    }

    public static SparPushPayloadAction fromValue(int value) {
        for (SparPushPayloadAction action : values()) {
            if (action.getValue() == value) {
                return action;
            }
        }
        return ACTION_UNKNOWN;
    }

    public int getValue() {
        return value;
    }
}

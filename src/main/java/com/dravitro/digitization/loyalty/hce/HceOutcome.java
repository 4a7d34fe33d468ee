package com.dravitro.digitization.loyalty.hce;

/**
 * Outcome of an HCE transaction, broadcast when the link is lost.
 */
public enum HceOutcome {
    /**
     * Initial outcome of each service instance, reported when no other outcome was recorded.
     */
    CONNECTION_LOST_ERROR,
    ACTIVATION_MODE_ERROR,
    NO_CARD_ERROR,
    TRANSACTION_SUCCESS,
    INVALID_DATA
}

package com.dravitro.digitization.loyalty.hce;

/**
 * Enumeration for HceOnDemand status.
 * See {@link HceActiveMode} for further details
 */
public enum HceOnDemandStatus {
    /**
     * Only ENABLED lets a SELECT through in ON_DEMAND mode; DISABLED gets status word 6982.
     */
    DISABLED, ENABLED;
}

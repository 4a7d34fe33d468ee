/*
 * Intent extra keys for the token error and HCE outcome payloads.
 */
package com.dravitro.digitization.loyalty.utils;

public class BroadcastExtras {
    public static final String TOKEN_ERROR = "digitization-loyalty-token-error";
    public static final String HCE_OUTCOME = "digitization-loyalty-hce-outcome";
}

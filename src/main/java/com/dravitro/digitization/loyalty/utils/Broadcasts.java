/*
 * Action strings for local broadcasts; the receiver also reads the ACTIVATE_TOKEN, NOTIFICATION
 * and REFRESH_TOKEN payloads under these same strings.
 */
package com.dravitro.digitization.loyalty.utils;

public final class Broadcasts {

    public static final String ACTIVATE_TOKEN = "digitization-loyalty-activate-token";
    public static final String NOTIFICATION = "digitization-loyalty-notification";
    public static final String HCE_TRANSACTION_STATUS = "digitization-loyalty-hce-transaction-status";

    public static final String REFRESH_TOKEN = "digitization-loyalty-refresh-token";

}

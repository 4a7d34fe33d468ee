/*
 * Notification type values and extra keys for the NOTIFICATION broadcast. The receiver reads
 * BALANCE_UPDATED both as a type and as the balance key, and BALANCE_UPDATED_BALANCE holds the
 * same string.
 */
package com.dravitro.digitization.loyalty.utils;

public class Notifications {
    public static final String DELETE_LOYALTY_TOKEN_LIST = "digitization-loyalty-delete-loyalty-token-list";
    public static final String BALANCE_UPDATED_LOYALTY = "digitization-loyalty-balance-updated-loyalty";
    public static final String DELETE_LOYALTY_TOKEN = "digitization-loyalty-delete-loyalty-token";
    public static final String BALANCE_UPDATED = "digitization-loyalty-balance-updated";
    public static final String BALANCE_UPDATED_BALANCE = "digitization-loyalty-balance-updated";
}

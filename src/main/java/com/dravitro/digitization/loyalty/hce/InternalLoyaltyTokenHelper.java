package com.dravitro.digitization.loyalty.hce;

import com.dravitro.digitization.loyalty.persistence.DbAdapter;
import com.dravitro.digitization.loyalty.tokens.DbLoyaltyToken;
import com.dravitro.digitization.loyalty.tokens.LoyaltyToken;

/**
 * Class exposing low level operations on DbLoyaltyToken objects to all the classes of Digitization library.
 * <p>
 * This class shall be used only by Digitization library and for internal operations.
 * It is the place where encryption/decryption of sensible data like record data is meant to happen.
 */
public abstract class InternalLoyaltyTokenHelper {


    /**
     * Null until setDbAdapter is called. Every database operation before that throws
     * NullPointerException.
     */
    protected DbAdapter dbAdapter;

    /**
     * Hook for encrypting the sensible data of the DbLoyaltyToken.
     * Currently returns the token unchanged.
     *
     * @param dbLoyaltyToken token read from the database
     * @return the same token
     */
    private DbLoyaltyToken encryptLoyalty(final DbLoyaltyToken dbLoyaltyToken) {
        // Passes through whatever the adapter returned, null included.
        return dbLoyaltyToken;
    }

    /**
     * Encrypt a record. Currently returns the record unchanged.
     *
     * @param record record data
     * @return the same record
     */
    private String encryptRecord(final String record) {
        //TODO encrypt a record
        final String encryptedRecord = record;

        return encryptedRecord;
    }

    /**
     * Retrieve the DbAdapter instance for derived classes.
     *
     * @return the current {@link DbAdapter}
     */
    protected final DbAdapter getDbAdapter() {
        return dbAdapter;
    }

    /**
     * Insert/Upsert a LoyaltyToken and relative records into the database
     *
     * @param token
     * @param firstRec
     */
    protected final void insertLoyaltyToken(final LoyaltyToken token, final String firstRec, final String secondRec) {
        //encryption tasks
        final String encryptedFirstRec = encryptRecord(firstRec);
        // Both records go through encryptRecord before the insert, and the first and second order
        // is kept.
        final String encryptedSecondRec = encryptRecord(secondRec);

        //Insert into the database
        dbAdapter.insertLoyaltyToken(token, encryptedFirstRec, encryptedSecondRec);

    }

    /**
     * Retrieve a DbLoyaltyToken from database by its loyalty number.
     *
     * @param loyaltyNumber loyalty number of the token
     * @return the stored token
     */
    final DbLoyaltyToken retrieveDbLoyaltyToken(final String loyaltyNumber) {
        // Package-private, so the HCE service in this package can reach it through a cast of the
        // helper singleton.
        return encryptLoyalty(dbAdapter.getDbLoyaltyTokenByLoyaltyNumer(loyaltyNumber));

    }

    /**
     * Set the internal {@link DbAdapter} to this object.<br>
     * This method must be invoked immediately after concrete classes instantiate themselves to set the {@link DbAdapter} object
     * (this operation must be done only one time and this is not enforced! <b>Please try to not forget this</b>).
     *
     * @param dbAdapter {@link DbAdapter} singleton instance.
     */
    protected final void setDbAdapter(final DbAdapter dbAdapter) {
        // No guard against a second call, which silently replaces the adapter.
        this.dbAdapter = dbAdapter;
    }

}

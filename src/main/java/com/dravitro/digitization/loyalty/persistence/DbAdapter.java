package com.dravitro.digitization.loyalty.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.dravitro.digitization.loyalty.tokens.DbLoyaltyToken;
import com.dravitro.digitization.loyalty.tokens.LoyaltyToken;

import java.util.ArrayList;

/**
 * Wraps a single SQLiteDatabase. open(dbName) must be called before any other method, because
 * database stays null until then.
 */
public class DbAdapter {

    private final Context context;
    public SQLiteDatabase database;
    public DbOpenHelper databaseHelper;

    /**
     * Constructor.
     *
     * @param context  The caller context.
     */
    public DbAdapter(Context context) {
        this.context = context;
    }

    /**
     * Closes the database.
     */
    public void close() {

        if (database.isOpen()) databaseHelper.close();
    }

    /**
     * Deletes from given table for the given loyaltyNumber.
     *
     * @param table The name of the database table.
     * @param key The adequate key to delete on.
     * @param loyaltyNumber The client's loyalty number.
     */
    private int deleteEntity(String table, String key, String loyaltyNumber) {
        // Deletes every row whose key column equals the given value and returns the number of rows
        // removed.
        return database.delete(table, key + "= ?", new String[]{"" + loyaltyNumber});
    }

    /**
     * Returns the row id of the loyalty token with this number, or -1 if there is none.
     */
    private long getLoyaltyTokenId(String loyaltyNumber) {
        Cursor cursor = this.database.query(LoyaltyTokenTable.TABLE_NAME, null,
                LoyaltyTokenTable.KEY_LOYALTY_NUMBER + "=?", new String[]{loyaltyNumber}
                , null, null, null, null);

        long result = -1;
        if (cursor.moveToFirst()) {
            result = cursor.getLong(cursor.getColumnIndex(LoyaltyTokenTable.KEY_ID));
        }
        cursor.close();

        return result;
    }

    /**
     * Gets the count of entries from the specified table.
     *
     * @param table The name of the database table.
     * @return The counted entries below the table.
     */
    private int getTableCount(String table) {
        Cursor cursor = this.database.query(table, null, null, null, null, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Inserts the row, or updates the existing one when the explicit id already exists.
     */
    private long insertDbLoyaltyToken(DbLoyaltyToken DbLoyaltyToken) {
        ContentValues contentValues = DbLoyaltyTokenTable.createContentValues(DbLoyaltyToken);

        long result;
        try {
            result = database.insertOrThrow(DbLoyaltyTokenTable.TABLE_NAME, null, contentValues);
        } catch (SQLiteConstraintException e) {
            result = updateDbLoyaltyToken(DbLoyaltyToken);
        }

        return result;
    }

    /**
     * Returns the number of rows updated, or -1 if a constraint fails.
     */
    private long updateDbLoyaltyToken(DbLoyaltyToken DbLoyaltyToken) {
        ContentValues contentValues = DbLoyaltyTokenTable.createContentValues(DbLoyaltyToken);

        long result;

        try {
            String where = DbLoyaltyTokenTable.KEY_ID + " = " + DbLoyaltyToken.getId();
            result = database.update(DbLoyaltyTokenTable.TABLE_NAME, contentValues, where, null);
        } catch (SQLiteConstraintException e) {
            result = -1;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Matches the row by loyalty number and returns the number of rows updated. It returns -1 only
     * if a constraint fails.
     */
    private long updateLoyaltyToken(LoyaltyToken LoyaltyToken) {
        ContentValues contentValues = LoyaltyTokenTable.createContentValues(LoyaltyToken);

        long result = -1;

        try {
            String where = LoyaltyTokenTable.KEY_LOYALTY_NUMBER + " = ?";
            result = database.update(LoyaltyTokenTable.TABLE_NAME, contentValues, where,
                    new String[]{String.valueOf(LoyaltyToken.getLoyaltyNumber())});

            // A sole token, or one flagged as default, is made the single default again.
            if (getLoyaltyTokenCount() == 1 || LoyaltyToken.isHceDefault()) {
                setDefaultLoyaltyToken(LoyaltyToken.getLoyaltyNumber());
            }
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Deletes the provided loyalty token.
     *
     * @param loyaltyNumber The client's loyalty number.
     */
    public int deleteLoyaltyToken(String loyaltyNumber) {
        return deleteEntity(LoyaltyTokenTable.TABLE_NAME, LoyaltyTokenTable.KEY_LOYALTY_NUMBER, loyaltyNumber);
    }

    /**
     * Resolves the loyalty number to a row id, then reads the record pair stored under that id.
     * Returns null if either lookup finds nothing.
     */
    public DbLoyaltyToken getDbLoyaltyTokenByLoyaltyNumer(String loyaltyNumber) {
        DbLoyaltyToken DbLoyaltyToken = null;

        long id = getLoyaltyTokenId(loyaltyNumber);
        if (id != -1) {
            Cursor cursor = this.database.query(DbLoyaltyTokenTable.TABLE_NAME, null,
                    DbLoyaltyTokenTable.KEY_ID + "=?", new String[]{Long.toString(id)}
                    , null, null, null, null);

            if (cursor.moveToFirst()) {
                DbLoyaltyToken = DbLoyaltyTokenTable.parse(cursor);
            }

            cursor.close();
        }

        return DbLoyaltyToken;
    }

    /**
     * Retrieves the default loyalty token.
     *
     * @return The default loyalty token or null if none was found.
     */
    public LoyaltyToken getDefaultLoyaltyToken() {
        LoyaltyToken LoyaltyToken = null;

        // Defaults are stored as 1. If several rows match, the first one is returned.
        Cursor cursor = this.database.query(LoyaltyTokenTable.TABLE_NAME, null,
                LoyaltyTokenTable.KEY_IS_DEFAULT + "=?", new String[]{"1"}
                , null, null, null, null);
        if (cursor.moveToFirst()) {
            LoyaltyToken = LoyaltyTokenTable.parse(cursor);
        }
        cursor.close();

        return LoyaltyToken;
    }

    /**
     * Gets the encryption key.
     *
     * @return The encryption key or null if none was found.
     */
    public byte[] getEncryptionKey() {
        byte[] key = null;

        // The table holds at most one row, because insertEncryptionKey clears it before inserting.
        Cursor cursor = this.database.query(SimmetricKeyTable.TABLE_NAME, null,
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            key = SimmetricKeyTable.parse(cursor);
        }
        cursor.close();

        return key;
    }

    /**
     * Retrieves the specified loyalty token.
     *
     * @param id The id of the loyalty token.
     * @return The loyalty token or null if none was found.
     */
    public LoyaltyToken getLoyaltyToken(long id) {
        LoyaltyToken LoyaltyToken = null;

        Cursor cursor = this.database.query(LoyaltyTokenTable.TABLE_NAME, null,
                LoyaltyTokenTable.KEY_ID + "=" + id, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            LoyaltyToken = LoyaltyTokenTable.parse(cursor);
        }
        cursor.close();

        return LoyaltyToken;
    }

    public LoyaltyToken getLoyaltyTokenByLoyaltyNumber(String loyaltyNumber) {
        LoyaltyToken LoyaltyToken = null;

        Cursor cursor = this.database.query(LoyaltyTokenTable.TABLE_NAME, null,
                LoyaltyTokenTable.KEY_LOYALTY_NUMBER + "=?", new String[]{loyaltyNumber}
                , null, null, null, null);
        if (cursor.moveToFirst()) {
            LoyaltyToken = LoyaltyTokenTable.parse(cursor);
        }
        cursor.close();

        return LoyaltyToken;
    }

    /**
     * Gets the count of entries in the LoyaltyTokenTable.
     *
     * @return The counted number of loyalty tokens.
     */
    public int getLoyaltyTokenCount() {
        return getTableCount(LoyaltyTokenTable.TABLE_NAME);
    }

    /**
     * Retrieves all existing loyalty tokens.
     *
     * @return An array list of the loyalty tokens.
     */
    public ArrayList<LoyaltyToken> getLoyaltyTokens() {
        ArrayList<LoyaltyToken> LoyaltyTokens = new ArrayList<>();

        Cursor cursor = this.database.query(LoyaltyTokenTable.TABLE_NAME, null, null,
                null, null, null, null, null);

        while (cursor.moveToNext()) {
            LoyaltyTokens.add(LoyaltyTokenTable.parse(cursor));
        }
        cursor.close();

        return LoyaltyTokens;
    }

    /**
     * Stores the encryption key, replacing any existing one.
     *
     * @param key The key to store.
     * @return The row id of the stored key, or the update result on a constraint conflict.
     */
    public long insertEncryptionKey(byte[] key) {
        ContentValues contentValues = SimmetricKeyTable.createContentValues(key);

        // Clearing the table first keeps exactly one key row.
        database.delete(SimmetricKeyTable.TABLE_NAME, null, null);

        long result;
        try {
            result = database.insertOrThrow(SimmetricKeyTable.TABLE_NAME, null, contentValues);
        } catch (SQLiteConstraintException e) {
            result = updateEncryptionKey(key);
        }

        return result;
    }

    /**
     * Stores the token, then stores record_1 and record_2 under the id held in result.
     */
    public long insertLoyaltyToken(LoyaltyToken LoyaltyToken, String record_1, String record_2) {
        ContentValues contentValues = LoyaltyTokenTable.createContentValues(LoyaltyToken);

        long result;
        try {
            result = database.insertOrThrow(LoyaltyTokenTable.TABLE_NAME, null, contentValues);

            // The first token stored becomes the default even if it is not flagged as one.
            if (getLoyaltyTokenCount() == 1 || LoyaltyToken.isHceDefault()) {
                setDefaultLoyaltyToken(LoyaltyToken.getLoyaltyNumber());
            }
        } catch (SQLiteConstraintException e) {
            // The unique loyalty_number makes a known number land here. In this branch result
            // holds the update count or -1, not a row id.
            result = updateLoyaltyToken(LoyaltyToken);
        }

        // The records are kept under the loyalty_tokens row id.
        DbLoyaltyToken DbLoyaltyToken = new DbLoyaltyToken(getLoyaltyTokenId(LoyaltyToken.getLoyaltyNumber()), record_1, record_2);

        insertDbLoyaltyToken(DbLoyaltyToken);

        return result;
    }

    /**
     * Opens the database to be used for modifications.
     *
     * @throws SQLException if the database can't be created and opened.
     */
    public void open(String dbName) throws SQLException {
        // An already open connection is reused, and dbName is then ignored.
        if (this.database == null || !this.database.isOpen()) {
            databaseHelper = new DbOpenHelper(context, dbName);
            this.database = databaseHelper.getWritableDatabase();
        }
    }

    /**
     * Updates the default loyalty token.
     *
     * @param defaultLoyaltyToken The loyalty number for the default loyalty token.
     */
    public void setDefaultLoyaltyToken(String defaultLoyaltyToken) {
        // Every row is cleared first, so at most one row is the default afterwards. If no row has
        // this number, none is.
        ContentValues updateInfo = new ContentValues();
        // SQLite stores the boolean as 0 or 1.
        updateInfo.put(LoyaltyTokenTable.KEY_IS_DEFAULT, false);
        database.update(LoyaltyTokenTable.TABLE_NAME, updateInfo, null, null);

        updateInfo.put(LoyaltyTokenTable.KEY_IS_DEFAULT, true);
        String where = LoyaltyTokenTable.KEY_LOYALTY_NUMBER + " = ?";
        database.update(LoyaltyTokenTable.TABLE_NAME, updateInfo, where,
                new String[]{String.valueOf(defaultLoyaltyToken)});
    }

    /**
     * Updates the encryption key.
     *
     * @param key The new key.
     */
    public long updateEncryptionKey(byte[] key) {
        ContentValues contentValues = SimmetricKeyTable.createContentValues(key);

        long result;

        try {
            String where = SimmetricKeyTable.KEY_KEY + " = " + key;
            result = database.update(SimmetricKeyTable.TABLE_NAME, contentValues, where, null);
        } catch (SQLiteConstraintException e) {
            result = -1;
            e.printStackTrace();
        }

        return result;
    }
}

/*
 * Defines the db_loyalty_tokens table: its schema, the create and drop statements, and conversion
 * between DbLoyaltyToken objects and rows. DbAdapter writes the row with the id of the matching
 * loyalty_tokens row, which ties the two records to that token.
 */
package com.dravitro.digitization.loyalty.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravitro.digitization.loyalty.tokens.DbLoyaltyToken;

/**
 * Creates the table that holds specific database loyalty token values associated to an HCE loyalty
 * token.
 */
class DbLoyaltyTokenTable {

    /**
     * The id is a plain integer primary key with no autoincrement. Because createContentValues
     * always supplies it, inserting an id that already exists raises a constraint conflict.
     */
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS " + DbLoyaltyTokenTable.TABLE_NAME +
            "(id integer primary key, record_1 text not null, record_2 text not null);";

    static final String KEY_ID = "id";

    static final String KEY_RECORD_1 = "record_1";

    static final String KEY_RECORD_2 = "record_2";

    private static final String DROP = "DROP TABLE IF EXISTS " + DbLoyaltyTokenTable.TABLE_NAME;

    static final String TABLE_NAME = "db_loyalty_tokens";

    private DbLoyaltyTokenTable() {
    }

    static ContentValues createContentValues(DbLoyaltyToken DbLoyaltyToken) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, DbLoyaltyToken.getId());
        values.put(KEY_RECORD_1, DbLoyaltyToken.getRecord1());
        values.put(KEY_RECORD_2, DbLoyaltyToken.getRecord2());

        return values;
    }

    static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    static void onDrop(SQLiteDatabase db) {
        db.execSQL(DROP);
    }

    /**
     * Performs no migration steps, so the schema stays as created.
     */
    static void onUpgrade(SQLiteDatabase db, int oldVersion) {
    }

    /**
     * Parses a DbLoyaltyToken object from the cursor.
     *
     * @param cursor The cursor on which we're parsing.
     * @return DbLoyaltyToken The parsed DbLoyaltyToken object.
     */
    static DbLoyaltyToken parse(Cursor cursor) {
        // The id is read as an int even though DbAdapter looks it up as a long.
        int index                 = cursor.getInt(cursor.getColumnIndex(KEY_ID));
        String record_1      = cursor.getString(cursor.getColumnIndex(KEY_RECORD_1));
        String record_2      = cursor.getString(cursor.getColumnIndex(KEY_RECORD_2));

        return new DbLoyaltyToken(index, record_1, record_2);
    }
}

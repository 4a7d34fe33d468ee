/*
 * Defines the loyalty_tokens table and maps LoyaltyToken objects to and from its rows. SQLite
 * assigns the autoincrement id, which is never written from a token. loyalty_number is unique, so
 * a second insert with the same number fails with a constraint violation, which DbAdapter turns
 * into an update keyed on that number.
 */
package com.dravitro.digitization.loyalty.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravitro.digitization.loyalty.tokens.LoyaltyToken;

class LoyaltyTokenTable {

    /**
     * The name, email and loyalty-number columns are not null, so a null from any matching getter
     * makes the insert fail. is_default may hold null.
     */
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS " + LoyaltyTokenTable.TABLE_NAME +
            "(id integer primary key autoincrement, " +

            LoyaltyTokenTable.KEY_FIRST_NAME + " text not null, " +

            LoyaltyTokenTable.KEY_LAST_NAME + " text not null, " +

            LoyaltyTokenTable.KEY_EMAIL + " text not null, " +

            LoyaltyTokenTable.KEY_LOYALTY_NUMBER + " text not null unique, " +

            LoyaltyTokenTable.KEY_IS_DEFAULT + " integer " +

            ");";

    static final String KEY_ID                = "id";
    static final String KEY_FIRST_NAME        = "customer_first_name";
    static final String KEY_LAST_NAME         = "customer_last_name";
    static final String KEY_EMAIL             = "customer_email";
    static final String KEY_LOYALTY_NUMBER    = "loyalty_number";
    static final String KEY_IS_DEFAULT        = "is_default";

    private static final String DROP = "DROP TABLE IF EXISTS " + LoyaltyTokenTable.TABLE_NAME;

    static final String TABLE_NAME = "loyalty_tokens";

    private LoyaltyTokenTable() {
    }

    /**
     * No id is put here, so updates keyed on loyalty_number leave the existing row id unchanged.
     */
    static ContentValues createContentValues(LoyaltyToken LoyaltyToken) {
        ContentValues values = new ContentValues();
        values.put(KEY_FIRST_NAME,     LoyaltyToken.getCustomerFirstName());
        values.put(KEY_LAST_NAME,      LoyaltyToken.getCustomerLastName());
        values.put(KEY_EMAIL,          LoyaltyToken.getCustomerEmail());
        values.put(KEY_LOYALTY_NUMBER, LoyaltyToken.getLoyaltyNumber());
        // ContentValues stores the boolean as an integer, 1 for true and 0 for false.
        values.put(KEY_IS_DEFAULT,     LoyaltyToken.isHceDefault());

        return values;
    }

    static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE);
    }

    static void onDrop(SQLiteDatabase db) {
        db.execSQL(DROP);
    }

    static void onUpgrade(SQLiteDatabase db, int oldv) {
    }

    static LoyaltyToken parse(Cursor cursor) {
        String firstName     = cursor.getString(cursor.getColumnIndex(KEY_FIRST_NAME      ));
        String lastName      = cursor.getString(cursor.getColumnIndex(KEY_LAST_NAME       ));
        String email         = cursor.getString(cursor.getColumnIndex(KEY_EMAIL           ));
        String loyaltyNumber = cursor.getString(cursor.getColumnIndex(KEY_LOYALTY_NUMBER  ));
        // A null is_default counts as false and any nonzero value counts as true; for example, 1
        // gives true and 0 gives false.
        boolean isDefault    = !cursor.isNull(cursor.getColumnIndex(KEY_IS_DEFAULT        )) &&
                cursor.getInt(cursor.getColumnIndex(KEY_IS_DEFAULT          )) != 0;

        return new LoyaltyToken(firstName, lastName, email, loyaltyNumber, isDefault);
    }
}

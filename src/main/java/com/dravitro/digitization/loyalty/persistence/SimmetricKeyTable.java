/*
 * Defines the symmetric_key table, which stores raw key bytes as a blob, and converts key bytes to
 * and from a row.
 */
package com.dravitro.digitization.loyalty.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Simmetric key table.
 */
class SimmetricKeyTable {

    /**
     * As the primary key, the same bytes cannot be stored twice. DbAdapter empties the table
     * before each insert so a single row remains.
     */
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS " + SimmetricKeyTable.TABLE_NAME +
            "(" + SimmetricKeyTable.KEY_KEY + " blob primary key);";

    static final String KEY_KEY = "key";

    private static final String DROP = "DROP TABLE IF EXISTS " + SimmetricKeyTable.TABLE_NAME;

    static final String TABLE_NAME = "symmetric_key";

    private SimmetricKeyTable() {
    }

    static ContentValues createContentValues(byte[] key) {
        ContentValues values = new ContentValues();
        values.put(KEY_KEY, key);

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

    static byte[] parse(Cursor cursor) {
        // Returns the raw bytes of whichever row the cursor is currently on.
        byte[] key = cursor.getBlob(cursor.getColumnIndex(KEY_KEY));

        return key;
    }
}

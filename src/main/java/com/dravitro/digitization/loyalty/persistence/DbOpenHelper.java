/*
 * A SQLiteOpenHelper for the loyalty database at version 1 that hands each lifecycle step to the
 * three table helpers in the same order.
 */
package com.dravitro.digitization.loyalty.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * The database version.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The sqlite open helper constructor.
     *
     * @param context The caller's context.
     * @param name The name of the database.
     */
    DbOpenHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LoyaltyTokenTable.onCreate(db);
        DbLoyaltyTokenTable.onCreate(db);
        SimmetricKeyTable.onCreate(db);
    }

    /**
     * This is not a SQLiteOpenHelper callback; nothing calls it automatically. It must be invoked
     * explicitly and drops all three tables.
     */
    public void onDrop(SQLiteDatabase db) {
        LoyaltyTokenTable.onDrop(db);
        DbLoyaltyTokenTable.onDrop(db);
        SimmetricKeyTable.onDrop(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Re-runs table creation on every open. Because every CREATE uses IF NOT EXISTS, only
        // tables missing from an existing file are added.
        onCreate(db);
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldv, int newv) {
        LoyaltyTokenTable.onUpgrade(db, oldv);
        DbLoyaltyTokenTable.onUpgrade(db, oldv);
        SimmetricKeyTable.onUpgrade(db, oldv);
    }
}

/*
 * Defines the history table schema and creates it through SQLiteOpenHelper when the database file
 * is first opened. The id is SQLite's row id alias, domain is unique and required, and date
 * defaults to the insert time. A version change in either direction leaves an empty table.
 */
package com.drarezo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class for storage of domain history while running Drarezo on the device's DB.
 */
class DomainHistoryDbHelper extends SQLiteOpenHelper {
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_DOMAIN = "domain";
    public static final String COLUMN_NAME_DATE = "date";
    public static final String DATABASE_NAME = "DomainHistory.db";
    /**
     * Changing this number triggers onUpgrade or onDowngrade on the next open, so users lose their
     * saved history.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String TABLE_NAME = "history";

    private static final String SQL_CREATE_ENTRIES = "CREATE TABLE " + TABLE_NAME + " (" + COLUMN_NAME_ID + " INTEGER PRIMARY KEY," +
                                                     COLUMN_NAME_DOMAIN + " TEXT NOT NULL UNIQUE," + COLUMN_NAME_DATE +
                                                     " DATETIME DEFAULT CURRENT_TIMESTAMP)";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public DomainHistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing history is dropped and the table recreated.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override SQLiteOpenHelper throws on a downgrade; here it reuses the
        // upgrade's drop-and-recreate path.
        onUpgrade(db, oldVersion, newVersion);
    }
}

/*
 * Stores searched domains in a local SQLite table and reads them back newest first. open must be
 * called before any other data method, since database stays null until then, and close releases
 * the helper's connection. Each domain appears at most once, because the table's unique domain
 * column makes a repeated search replace the old row.
 */
package com.drarezo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Data helper class for storage of domain history while running Drarezo on the device's DB.
 */

public class DomainHistoryData {

    private final String[] allColumns =
            {DomainHistoryDbHelper.COLUMN_NAME_ID, DomainHistoryDbHelper.COLUMN_NAME_DOMAIN, DomainHistoryDbHelper.COLUMN_NAME_DATE};
    private SQLiteDatabase database;
    private final DomainHistoryDbHelper dbHelper;

    public DomainHistoryData(Context context) {
        dbHelper = new DomainHistoryDbHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    public void createDomainHistory(String domain) {
        ContentValues values = new ContentValues();
        values.put(DomainHistoryDbHelper.COLUMN_NAME_DOMAIN, domain);
        // With CONFLICT_REPLACE, re-adding an existing domain deletes its row and inserts a new
        // one, so it gets a new id and a fresh default date and moves to the top of getAllHistory.
        long insertId =
                database.insertWithOnConflict(DomainHistoryDbHelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Cursor cursor =
                database.query(DomainHistoryDbHelper.TABLE_NAME, allColumns, DomainHistoryDbHelper.COLUMN_NAME_ID + " = " + insertId, null,
                               null, null, null);
        cursor.moveToFirst();
        cursorToSearchHistory(cursor);
        cursor.close();
    }

    public void removeDomain(String domain) {
        String[] args = {domain};
        database.delete(DomainHistoryDbHelper.TABLE_NAME, DomainHistoryDbHelper.COLUMN_NAME_DOMAIN + "=?", args);
    }

    public void clearDomainHistory() {
        database.delete(DomainHistoryDbHelper.TABLE_NAME, null, null);
    }

    public List<DomainHistory> getAllHistory() {
        List<DomainHistory> domains = new ArrayList<>();
        // Sorted by date, newest first; CURRENT_TIMESTAMP has one-second resolution, so domains
        // saved within the same second have no defined order.
        Cursor cursor = database.query(DomainHistoryDbHelper.TABLE_NAME, allColumns, null, null, null, null,
                                       DomainHistoryDbHelper.COLUMN_NAME_DATE + " DESC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DomainHistory domain = cursorToSearchHistory(cursor);
            domains.add(domain);
            cursor.moveToNext();
        }
        cursor.close();
        return domains;
    }

    /**
     * Index 1 is the domain column, by the order of allColumns; id and date are not copied.
     */
    private DomainHistory cursorToSearchHistory(Cursor cursor) {
        DomainHistory domain = new DomainHistory();
        domain.setDomain(cursor.getString(1));
        return domain;
    }
}

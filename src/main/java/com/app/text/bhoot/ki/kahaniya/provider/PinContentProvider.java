/*
 * Exposes the states and pincodes tables of an asset-backed SQLite database through a content
 * provider. Each operation opens the database first if no earlier setup succeeded, maps the URI to
 * a table name, and runs its SQL against the shared database field. Write operations then notify
 * observers of the URI. Queries register that URI on their cursor, so writes made through this
 * provider reach open cursors. Each query is capped at a page size read from default shared
 * preferences.
 */
package com.app.text.bhoot.ki.kahaniya.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import app.location.AssetDatabaseHelper;

public class PinContentProvider extends ContentProvider {

    private SQLiteDatabase database;
    private AssetDatabaseHelper dbHelper;
    /**
     * Set true only once helper setup and opening both finish without throwing; every operation
     * checks it before touching the database.
     */
    private Boolean dbOpened = false;

    /**
     * Maps the states path to code 1 and the pincodes path to code 2 under the contract's
     * authority; any other URI gives NO_MATCH.
     */
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(PinContract.contentUri.getAuthority(), "states", 1);
        URI_MATCHER.addURI(PinContract.contentUri.getAuthority(), "pincodes", 2);
    }

    /**
     * Returns the query LIMIT as a string: the stored itemsperpage value, or 10 when none is
     * saved. No offset is applied, so each query returns only the first page.
     */
    private String getItemsPerPage() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String items = preferences.getString("itemsperpage", "10");
        return items;
    }


    /**
     * Unknown URIs throw IllegalArgumentException here, which is how every read and write rejects
     * them before any SQL runs.
     */
    private String getTableName(android.net.Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return "states";
            case 2:
                return "pincodes";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }


    /**
     * Repeats the setup from onCreate without catching, so a failure propagates to the calling
     * operation and leaves dbOpened false for the next try.
     */
    private void openDatabase() {
        dbHelper = new AssetDatabaseHelper(getContext(), "pincodes.db", 1);
        dbHelper.prepareDatabase();
        database = dbHelper.getWritableDatabase();
        dbOpened = true;
    }


    private long insertRow(SQLiteDatabase database, String tablename, ContentValues initialValues) {
        return database.insert(tablename, null, initialValues);
    }


    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String tablename;
        android.database.sqlite.SQLiteDatabase sqldb;
        int rowsadded;

        // dbOpened stays false until a setup succeeds, so a failed one is tried again here.
        if (!dbOpened) {
            openDatabase();
        }
        tablename = getTableName(uri);
        sqldb = dbHelper.getWritableDatabase();
        // All inserts commit together; if one throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back the rows already inserted.
        sqldb.beginTransaction();
        rowsadded = 0;
        try {
            int i = values.length;
            for (int j = 0; j < i; j++) {
                ContentValues contentValues = values[j];

                ContentValues cv;
                // A null entry becomes an empty ContentValues instead of breaking the loop; its
                // insert result then decides whether it counts.
                if (contentValues == null)
                    cv = new ContentValues();
                else
                    cv = new ContentValues(contentValues);
                long rowid = insertRow(database, tablename, cv);
                // Only positive row ids count: with three values where one insert returns -1, the
                // method returns 2.
                if (rowid > 0)
                    rowsadded++;
            }

            sqldb.setTransactionSuccessful();
        } finally {
            sqldb.endTransaction();
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsadded;
    }


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tablename;
        int rowcount;
        if (!dbOpened) {
            openDatabase();
        }
        tablename = getTableName(uri);
        // With a null selection, SQLiteDatabase deletes every row of the table.
        rowcount = database.delete(tablename, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);

        return rowcount;
    }

    @Override
    public String getType(Uri uri) {
        String res = null;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                res = "vnd.android.cursor.dir/vnd.states.entry";
                break;

            case 2:
                res = "vnd.android.cursor.dir/vnd.pincodes.entry";
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return res;
    }


    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tablename;
        Uri insertedUri;
        Uri resultUri;
        long rowid;
        if (!dbOpened) {
            openDatabase();
        }

        tablename = getTableName(uri);
        // The result is built from the contract's base URI plus the table name, so row id 42 in
        // pincodes gives .../pincodes/42.
        insertedUri = Uri.withAppendedPath(PinContract.contentUri, tablename);
        rowid = database.insert(tablename, "", values);
        // A row id of zero or -1 counts as failure and surfaces as SQLException.
        if (rowid <= 0)
            throw new SQLException("Failed to insert row into " + uri);
        resultUri = ContentUris.withAppendedId(insertedUri, rowid);
        getContext().getContentResolver().notifyChange(resultUri, null);
        return resultUri;
    }


    @Override
    public boolean onCreate() {
        // Returns false only for an SQLiteException whose message is not the missing-file one,
        // which reports a failed start.
        boolean result;

        result = true;
        try {
            dbHelper = new AssetDatabaseHelper(getContext(), "pincodes.db", 1);
            dbHelper.prepareDatabase();
            database = dbHelper.getWritableDatabase();
            dbOpened = true;
        } catch (SQLiteException e) {
            Log.e(getClass().getName(), "Exception in opening Database " + e.getMessage());
            // A missing database file is not fatal; it is opened again on first access.
            if (e.getMessage().equals("db File not present"))
                dbOpened = false;
            else {
                result = false;
                e.getStackTrace();
            }
        }
        return result;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!dbOpened) {
            openDatabase();
        }
        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        String table = getTableName(uri);
        sqlBuilder.setTables(table);
        // The page size becomes the LIMIT argument, so a stored value of 25 yields at most 25
        // rows.
        Cursor cursor = sqlBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder, getItemsPerPage());
        // Lets notifyChange calls from the write methods on this URI refresh the cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }


    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
        String tablename;
        int rowcount;
        if (!dbOpened) {
            openDatabase();
        }
        tablename = getTableName(uri);
        // Returns the number of changed rows; observers are notified even when that number is
        // zero.
        rowcount = database.update(tablename, contentvalues, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rowcount;
    }

}

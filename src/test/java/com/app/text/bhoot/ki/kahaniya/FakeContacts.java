/*
 * Stands in for the contacts provider under Robolectric. install() fills the static rows that
 * every query reads and registers the provider for the contacts authority. query() builds a
 * MatrixCursor in the caller's projection, filtering only for phone_lookup URIs.
 */
package com.app.text.bhoot.ki.kahaniya;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for tests: rows of id, name and number. PhoneLookup answers the rows whose
 * number ends with the looked-up number's last ten digits; any other URI lists every row.
 */
public class FakeContacts extends ContentProvider {
  /**
   * Static, so the same rows are seen by every instance and every test in the JVM. install()
   * clears it, so each call replaces the earlier contacts rather than adding to them.
   */
  static final List<Object[]> rows = new ArrayList<>();

  /**
   * Call this before the code under test queries contacts. With no arguments it registers a
   * provider that returns no rows.
   */
  static void install(Object[]... contacts) {
    rows.clear();
    rows.addAll(Arrays.asList(contacts));
    Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
  }

  /**
   * Removes every non-digit, then keeps at most the last ten digits. For example, "+91
   * 98765-43210" becomes "919876543210", then "9876543210". Shorter numbers stay whole.
   */
  private static String lastDigits(String number) {
    String digits = number.replaceAll("[^0-9]", "");
    return digits.substring(Math.max(0, digits.length() - 10));
  }

  @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    MatrixCursor cursor = new MatrixCursor(projection);
    boolean lookup = uri.getPathSegments().contains("phone_lookup");
    for (Object[] row : rows) {
      if (lookup && !lastDigits((String) row[2]).equals(lastDigits(uri.getLastPathSegment()))) {
        continue;
      }
      Object[] values = new Object[projection.length];
      for (int i = 0; i < projection.length; i++) {
        // Any column other than _id or display_name gets the number, row[2].
        values[i] = projection[i].equals("_id") ? row[0] : projection[i].equals("display_name") ? row[1] : row[2];
      }
      cursor.addRow(values);
    }
    return cursor;
  }

  @Override public boolean onCreate() {
    return true;
  }

  @Override public String getType(Uri uri) {
    return null;
  }

  @Override public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}

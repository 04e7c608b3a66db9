/*
 * Runs the app's pin-code content provider inside Robolectric through the application's
 * ContentResolver, so every call reaches the registered provider. The tests rely on preloaded
 * data: ten pins starting with 110, six states and no row in district Pune. They check that the
 * "itemsperpage" default preference caps query results. They check that an insert returns an
 * id-bearing Uri that update and delete can then target, that bulk insert counts its rows and
 * sends a change notice, and that MIME types are given for known paths while unknown paths are
 * rejected.
 */
package com.app.text.bhoot.ki.kahaniya.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinContentProviderTest {
  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
  private final Uri pincodes = PinContract.Pincodes.contentUri;

  /**
   * Gives the row count for a selection over all columns; try-with-resources closes the cursor
   * even when an assertion fails later.
   */
  private int count(String selection) {
    try (Cursor cursor = resolver.query(pincodes, null, selection, null, null)) {
      return cursor.getCount();
    }
  }

  /**
   * Every row built here gets district "Pune", so the tests find their own rows by that column;
   * the 2 after bulk insert and the 0 after delete both hold only if the preloaded data has no
   * Pune row.
   */
  private static ContentValues office(String name, int pin) {
    ContentValues values = new ContentValues();
    values.put("officename", name);
    values.put("pin", pin);
    values.put("Districtname", "Pune");
    return values;
  }

  @Test
  public void queryIsCappedByItemsPerPage() {
    // With no preference written yet, all ten matching rows come back; once "itemsperpage" is "5",
    // the same selection yields five.
    assertEquals(10, count("pin LIKE '110%'"));
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putString("itemsperpage", "5").commit();
    // Sorting by _id makes the first row the lowest id, and the indexes follow
    // PinContract.Pincodes.columns: column 1 is the office name and column 2 the pin, for example
    // "New Delhi G.P.O." and 110001.
    try (Cursor cursor = resolver.query(pincodes, PinContract.Pincodes.columns, "pin LIKE '110%'",
        null, "_id")) {
      assertEquals(5, cursor.getCount());
      cursor.moveToFirst();
      assertEquals("New Delhi G.P.O.", cursor.getString(1));
      assertEquals(110001, cursor.getInt(2));
    }
  }

  @Test
  public void insertUpdateAndDeleteChangeRows() {
    Uri inserted = resolver.insert(pincodes, office("Shivajinagar S.O", 411005));
    long id = ContentUris.parseId(inserted);
    // The returned Uri is the content root plus "pincodes/" plus the new id; for id 42 it ends in
    // "pincodes/42".
    assertEquals(Uri.withAppendedPath(PinContract.contentUri, "pincodes/" + id), inserted);

    ContentValues rename = new ContentValues();
    rename.put("officename", "Shivaji Nagar S.O");
    assertEquals(1, resolver.update(pincodes, rename, "_id = ?", new String[] {String.valueOf(id)}));
    assertEquals(1, count("officename = 'Shivaji Nagar S.O'"));

    assertEquals(1, resolver.delete(pincodes, "_id = ?", new String[] {String.valueOf(id)}));
    // Counting by district rather than by id confirms that no row from this test is left behind.
    assertEquals(0, count("Districtname = 'Pune'"));
  }

  @Test
  public void bulkInsertCountsTheAddedRowsAndNotifies() {
    assertEquals(2, resolver.bulkInsert(pincodes,
        new ContentValues[] {office("Pune H.O", 411001), office("Pune City H.O", 411002)}));
    assertEquals(2, count("Districtname = 'Pune'"));
    // The first notice recorded by the shadow resolver is for the pincodes directory Uri itself,
    // not for a per-row Uri.
    assertEquals(pincodes, shadowOf(resolver).getNotifiedUris().get(0).uri);
  }

  @Test
  public void typesAndUnknownUris() {
    assertEquals("vnd.android.cursor.dir/vnd.pincodes.entry", resolver.getType(pincodes));
    assertEquals("vnd.android.cursor.dir/vnd.states.entry",
        resolver.getType(Uri.withAppendedPath(PinContract.contentUri, "states")));
    try (Cursor states = resolver.query(Uri.withAppendedPath(PinContract.contentUri, "states"),
        null, null, null, null)) {
      assertEquals(6, states.getCount());
    }
    Uri unknown = Uri.withAppendedPath(PinContract.contentUri, "cities");
    // An unmatched path such as "cities" makes both query and getType throw
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
    assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
  }
}

/*
 * Tests the bundled location databases after they are copied into the app's database directory. It
 * covers OperatorDatabase lookups by number series, that each lookup closes its cursor, and that
 * CallLocationDbHelper keeps an existing copy instead of copying again.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.text.bhoot.ki.kahaniya.utils.OperatorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationDatabasesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void copiedOperatorDatabaseFindsKnownSeriesOnly() {
    // The copy must exist before OperatorDatabase opens it.
    new LocationDbCopier(context).copyDatabase();
    OperatorDatabase database = new OperatorDatabase(context);

    List<OperatorInfo> found = database.findLocations("9876");
    assertEquals(1, found.size());
    assertEquals("Airtel", found.get(0).getOperatorName());
    assertEquals("Punjab", found.get(0).getStateName());
    assertEquals(2, found.get(0).getIconIndex());

    // An unknown series gives an empty list, not null.
    assertTrue(database.findLocations("1234").isEmpty());
    database.close();
  }

  @Test
  public void lookupClosesItsCursor() {
    new LocationDbCopier(context).copyDatabase();
    List<Cursor> cursors = new ArrayList<>();
    // Opens the same file with a cursor factory that records each cursor it creates, so the test
    // can check that findLocations closed it.
    SQLiteDatabase counted = SQLiteDatabase.openDatabase(context.getDatabasePath("findmobilenumberlocation").getPath(),
        (db, driver, table, query) -> {
          Cursor cursor = new SQLiteCursor(driver, table, query);
          cursors.add(cursor);
          return cursor;
        }, SQLiteDatabase.OPEN_READONLY);
    // Overriding getWritableDatabase routes the lookup through the recording connection.
    OperatorDatabase database = new OperatorDatabase(context) {
      @Override
      public SQLiteDatabase getWritableDatabase() {
        return counted;
      }
    };

    assertEquals("Airtel", database.findLocations("9810").get(0).getOperatorName());
    assertEquals(1, cursors.size());
    assertTrue(cursors.get(0).isClosed());
    counted.close();
  }

  @Test
  public void callLocationDatabaseIsCopiedOnce() {
    CallLocationDbHelper helper = new CallLocationDbHelper(context);
    helper.createDatabase();
    File file = context.getDatabasePath("call2location.db");
    assertTrue(file.exists());
    // This row exists only in this copy; if createDatabase copied the file again, the row would be
    // lost.
    helper.getWritableDatabase().execSQL(
        "INSERT INTO tbl_numbering_plan (np_prefix, np_location) VALUES ('7777', 'Test')");
    helper.close();

    CallLocationDbHelper again = new CallLocationDbHelper(context);
    again.createDatabase();
    again.openDatabase();
    try (Cursor cursor = again.getReadableDatabase().rawQuery(
        "SELECT np_location FROM tbl_numbering_plan WHERE np_prefix = ?", new String[] {"7777"})) {
      // The row survived the second createDatabase, so the existing file was kept.
      assertEquals(1, cursor.getCount());
    }
    again.close();
  }
}

/*
 * Tests StatementArgs in two roles: as a query that SupportSQLiteDatabase can run with its bound
 * arguments, and as a member of a static pool sorted by capacity. obtain reuses the smallest
 * pooled entry that fits, and release trims an overfull pool.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatementArgsTest {

  @Before
  public void emptyPool() {
    // The pool is static, so clearing it keeps entries released in one test out of the next.
    StatementArgs.pool.clear();
  }

  @Test
  public void boundArgumentsSelectTheMatchingRow() {
    SupportSQLiteOpenHelper helper = new FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .callback(new SupportSQLiteOpenHelper.Callback(1) {
              @Override public void onCreate(SupportSQLiteDatabase db) {
                // z is NULL in both rows, so the last condition needs IS, which bindNull then
                // matches.
                db.execSQL("CREATE TABLE t (name TEXT, n INTEGER, x REAL, b BLOB, z TEXT)");
                db.execSQL("INSERT INTO t VALUES ('a', 1, 1.5, x'01', NULL), ('b', 2, 2.5, x'02', NULL)");
              }

              @Override public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
              }
            }).build());
    StatementArgs args = StatementArgs.obtain(
        "SELECT name FROM t WHERE name = ? AND n = ? AND x = ? AND b = ? AND z IS ?", 5);
    args.bindString(1, "b");
    args.bindLong(2, 2);
    args.bindDouble(3, 2.5);
    args.bindBlob(4, new byte[] {2});
    args.bindNull(5);
    assertEquals(5, args.getArgCount());
    try (Cursor cursor = helper.getWritableDatabase().query(args)) {
      // Only the 'b' row matches all five values, since its blob x'02' equals the byte 2.
      assertEquals(1, cursor.getCount());
      cursor.moveToFirst();
      assertEquals("b", cursor.getString(0));
    }
    helper.close();
  }

  @Test
  public void obtainReusesTheSmallestPooledCapacityAtOrAboveTheRequest() {
    StatementArgs four = StatementArgs.obtain("q", 4);
    StatementArgs eight = StatementArgs.obtain("q", 8);
    four.release();
    eight.release();
    // Four cannot hold five arguments; eight is the smallest pooled capacity that can, so it is
    // reused and given the new SQL and count.
    StatementArgs got = StatementArgs.obtain("other", 5);
    assertSame(eight, got);
    assertEquals("other", got.getSql());
    assertEquals(5, got.getArgCount());
    // No pooled entry holds nine, so a new object comes back while four stays pooled.
    assertNotSame(four, StatementArgs.obtain("q", 9));
  }

  @Test
  public void releaseAboveFifteenEntriesDropsTheLargestDownToTen() {
    StatementArgs[] all = new StatementArgs[16];
    for (int i = 0; i < 16; i++) {
      all[i] = StatementArgs.obtain("q", i + 1);
    }
    for (StatementArgs args : all) {
      args.release();
    }
    // Capacities 1 to 16 are released in order; the sixteenth release passes fifteen entries, and
    // capacities 1 to 10 remain.
    assertEquals(10, StatementArgs.pool.size());
    assertEquals(Integer.valueOf(10), StatementArgs.pool.lastKey());
    assertSame(all[9], StatementArgs.obtain("q", 10));
  }
}
